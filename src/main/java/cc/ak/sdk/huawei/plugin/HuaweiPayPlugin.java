/*
 * Adapts the plugin payment interface to the HuaweiSDK singleton, which receives the AkPayParam
 * unchanged and carries out the whole payment.
 */
package cc.ak.sdk.huawei.plugin;

import android.app.Activity;

import cc.ak.sdk.bean.AkPayParam;
import cc.ak.sdk.huawei.HuaweiSDK;
import cc.ak.sdk.plugin.IPayPlugin;

public class HuaweiPayPlugin implements IPayPlugin {

    private Activity mActivity;

    public HuaweiPayPlugin(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void pay(final AkPayParam param) {
        HuaweiSDK.getInstance().pay(param);
    }
}
