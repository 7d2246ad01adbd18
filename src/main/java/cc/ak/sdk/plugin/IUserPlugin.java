/*
 * The channel account and role operations that AkSDK forwards unchanged; AkSDK.init installs the
 * Huawei implementation.
 */
package cc.ak.sdk.plugin;

import cc.ak.sdk.bean.AkRoleParam;

public interface IUserPlugin {
    void login();

    void logout();

    void createRole(AkRoleParam param);

    void enterGame(AkRoleParam param);

    void roleUpLevel(AkRoleParam param);
}
