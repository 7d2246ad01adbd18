/*
 * Routes the plugin user calls to the HuaweiSDK singleton; login, role creation and game entry
 * pass straight through, while logout and level-up do nothing here.
 */
package cc.ak.sdk.huawei.plugin;

import android.app.Activity;

import cc.ak.sdk.bean.AkRoleParam;
import cc.ak.sdk.huawei.HuaweiSDK;
import cc.ak.sdk.plugin.IUserPlugin;

public class HuaweiUserPlugin implements IUserPlugin {

    private Activity mActivity;

    public HuaweiUserPlugin(Activity activity) {
        mActivity = activity;
        // Each construction calls init on the singleton, so the SDK is set up before this object
        // forwards any login.
        HuaweiSDK.getInstance().init();
    }

    @Override
    public void login() {
        HuaweiSDK.getInstance().login();
    }

    @Override
    public void logout() {

    }

    @Override
    public void createRole(AkRoleParam param) {
        HuaweiSDK.getInstance().createRole(param);
    }

    @Override
    public void enterGame(AkRoleParam param) {
        HuaweiSDK.getInstance().enterGame(param);
    }

    @Override
    public void roleUpLevel(AkRoleParam param) {

    }
}
