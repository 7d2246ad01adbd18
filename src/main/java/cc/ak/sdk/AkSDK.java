/*
 * A single facade between the game and the channel plugins: the game calls it, and it forwards
 * each call unchanged. init stores the activity and the result callback and builds the Huawei user
 * and pay plugins. Until init has run, the plugin fields are null and login, pay and the role
 * calls throw NullPointerException. The lifecycle methods need setActivityListener first, for the
 * same reason.
 */
package cc.ak.sdk;

import android.app.Activity;

import cc.ak.sdk.bean.AkPayParam;
import cc.ak.sdk.bean.AkRoleParam;
import cc.ak.sdk.huawei.plugin.HuaweiPayPlugin;
import cc.ak.sdk.huawei.plugin.HuaweiUserPlugin;
import cc.ak.sdk.listener.IActivityListener;
import cc.ak.sdk.listener.ResultCallback;
import cc.ak.sdk.plugin.IPayPlugin;
import cc.ak.sdk.plugin.IUserPlugin;

public class AkSDK {

    private static AkSDK instance;
    private AkSDK(){}

    public static AkSDK getInstance(){
        if(instance==null){
            instance = new AkSDK();
        }
        return instance;
    }
    private Activity mActivity;
    private ResultCallback mResultCallback;
    private IActivityListener mActivityListener;
    private IUserPlugin mUserPlugin;
    private IPayPlugin mPayPlugin;

    /**
     * Calling init again replaces the callback and builds fresh plugins; HuaweiSDKTest does this
     * to see init's failure code.
     */
    public void init(Activity activity, ResultCallback callback) {
        mActivity = activity;
        mResultCallback = callback;
        mUserPlugin = new HuaweiUserPlugin(activity);
        mPayPlugin = new HuaweiPayPlugin(activity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * HttpUtil reads this from its worker thread to report every non-zero result code.
     */
    public ResultCallback getResultCallback() {
        return mResultCallback;
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setActivityListener(IActivityListener listener) {
        mActivityListener = listener;
    }

    public void onPause() {
        mActivityListener.onPause();
    }

    public void onResume() {
        mActivityListener.onResume();
    }

    public void onDestroy() {
        mActivityListener.onDestroy();
    }

    public void login() {
        mUserPlugin.login();
    }

    public void logout() {
        mUserPlugin.logout();
    }

    public void pay(AkPayParam param) {
        mPayPlugin.pay(param);
    }

    public void createRole(AkRoleParam param) {
        mUserPlugin.createRole(param);
    }

    public void enterGame(AkRoleParam param) {
        mUserPlugin.enterGame(param);
    }

    public void roleUpLevel(AkRoleParam param) {
        mUserPlugin.roleUpLevel(param);
    }
}
