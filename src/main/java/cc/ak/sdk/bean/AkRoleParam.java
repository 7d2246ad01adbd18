/*
 * Role details that the game passes to createRole, enterGame and roleUpLevel. HuaweiSDKTest shows
 * the name, the level as text and the server reaching the buoy as gameRole, gameRank and gameArea.
 */
package cc.ak.sdk.bean;

public class AkRoleParam {
    private int roleLevel;
    private String roleName;
    private String serverName;

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
