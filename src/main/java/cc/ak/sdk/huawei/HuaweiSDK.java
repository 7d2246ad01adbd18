/*
 * Bridges the AkSDK framework to Huawei's OpenSDK, account and floating-buoy SDKs for login,
 * payment and role reporting. init stores the activity and context, hooks activity lifecycle
 * events to the buoy, and asks HttpUtil.init for channel settings that its callback writes into
 * AkSDKConfig. login runs initChannelSDK, which copies those settings into GlobalParam and starts
 * OpenSDK; the login outcome arrives later through the UserInfo callback and disposeLoginStatus.
 * pay gets an order id from the server, then on the UI thread validates and starts the Huawei
 * payment, whose result is RSA-verified and reported through AkSDK's result callback. mUid,
 * mAccount and mAccessToken are set by login and read by pay and onResume, so init must run first,
 * then login, then pay.
 */
package cc.ak.sdk.huawei;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cc.ak.sdk.AkSDK;
import cc.ak.sdk.AkSDKConfig;
import cc.ak.sdk.bean.AkPayParam;
import cc.ak.sdk.bean.AkRoleParam;
import cc.ak.sdk.huawei.util.GameBoxUtil;
import cc.ak.sdk.huawei.util.GlobalParam;
import cc.ak.sdk.listener.adapter.ActivityAdapter;
import cc.ak.sdk.util.HttpUtil;
import cc.ak.sdk.util.LogUtil;
import cc.ak.sdk.util.StringUtil;

import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HuaweiSDK {
    private static final String TAG = HuaweiSDK.class.getSimpleName();
    
    /**
     * Created lazily on the first getInstance call; every later call returns the same object.
     */
    private static HuaweiSDK instance;
    private HuaweiSDK(){}
    
    public static HuaweiSDK getInstance(){
        if(instance==null){
            instance = new HuaweiSDK();
        }
        return instance;
    }
    private Activity mActivity;
    private Context mContext;
    private String mUid;
    private String mAccount;
    private String mAccessToken;
    /**
     * When set to true, the next Huawei login with a token goes through HttpUtil.reLogin instead
     * of HttpUtil.login, and the flag is reset to false at that point.
     */
    public static boolean isSwitchAccount = false;

    /**
     * Must run before any other method, because mActivity and mContext are only assigned here and
     * every later Huawei call uses them.
     */
    public void init() {
        mActivity = AkSDK.getInstance().getActivity();
        mContext = mActivity.getApplicationContext();
        
        AkSDK.getInstance().setActivityListener(new ActivityAdapter() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                // Huawei account and buoy resources are released only when the destroyed activity
                // is the root of its task.
                if (mActivity.isTaskRoot()) {
                    // 释放华为账号资源
                    OpenHwID.releaseResouce();
                    // 释放浮标资源
                    BuoyOpenSDK.getIntance().destroy(mActivity);
                }
                
            }

            @Override
            public void onPause() {
                super.onPause();
                // On pause both buoy windows are hidden. On resume only the small one is shown
                // again, and only once a Huawei access token has been received.
                BuoyOpenSDK.getIntance().hideSmallWindow(mActivity);
                // 隐藏大浮标页面
                BuoyOpenSDK.getIntance().hideBigWindow(mActivity);
            }
            @Override
            public void onResume() {
                super.onResume();
                if (!TextUtils.isEmpty(mAccessToken))
                    BuoyOpenSDK.getIntance().showSmallWindow(mActivity);
            }
        });
        
        // The server reply fills the five config keys that initChannelSDK reads back. getString
        // throws on a missing key, so keys after the first missing one are not written.
        HttpUtil.init(mContext, new HttpUtil.SuccessCallback() {
            public void onSuccess(JSONObject data) throws Exception {
                AkSDKConfig.getInstance().setConfig("APPID", data.getString("appid"));
                AkSDKConfig.getInstance().setConfig("CPID", data.getString("CPID"));
                AkSDKConfig.getInstance().setConfig("RSAPUBKEY", data.getString("rsa_pub_key"));
                AkSDKConfig.getInstance().setConfig("RSAPRIKEY", data.getString("rsa_pri_key"));
                AkSDKConfig.getInstance().setConfig("FLOATKEY", data.getString("float_key"));
            }
        });
        
    }

    public void initChannelSDK() {
        // Debug logging is on only when the DEBUG config value is exactly "true".
        boolean debug = "true".equals(AkSDKConfig.getInstance().getConfig("DEBUG"));
        DebugConfig.setLog(debug);
        GlobalParam.APP_ID = AkSDKConfig.getInstance().getConfig("APPID");
        GlobalParam.PAY_ID = AkSDKConfig.getInstance().getConfig("CPID");
        GlobalParam.PAY_RSA_PUBLIC = AkSDKConfig.getInstance().getConfig("RSAPUBKEY");
        GlobalParam.PAY_RSA_PRIVATE = AkSDKConfig.getInstance().getConfig("RSAPRIKEY");
        GlobalParam.BUO_SECRET = AkSDKConfig.getInstance().getConfig("FLOATKEY");
        // The UserInfo callback runs later, once per login result. The return code only says
        // whether OpenSDK accepted the init.
        int retCode = OpenSDK.init(mActivity, GlobalParam.APP_ID, GlobalParam.PAY_ID, GlobalParam.BUO_SECRET,
                new UserInfo() {

                    @Override
                    public void dealUserInfo(HashMap<String, String> userInfo) {
                        // A null user map is reported as login failure, result code 4.
                        if (userInfo == null) {
                            DebugConfig.d(TAG, "用户信息为null");
                            AkSDK.getInstance().getResultCallback().onResult(4, createJSON("{msg:'登录失败'}"));
                            return;
                        }

                        disposeLoginStatus(userInfo);
                    }
                });
        DebugConfig.d(TAG, "OpenSDK init retCode is:" + retCode);
        // Only code 0 starts the SDK. Any other code is reported as result 2 with an init-failure
        // message.
        if (retCode == 0) {
            OpenSDK.start();
        } else {
            AkSDK.getInstance().getResultCallback().onResult(2, StringUtil.toJSON("{msg:'初始化失败'}"));
        }
    }

    /**
     * Maps Huawei's loginStatus to actions. "1" with a token starts server verification. "1" with
     * no token and "3" report failure (code 4), and "0" reports a cancel (code 4). "2" and any
     * other value, including a missing key, trigger no callback.
     */
    private void disposeLoginStatus(HashMap<String, String> userInfo) {
        String loginStatus = userInfo.get("loginStatus");
        LogUtil.d("loginStatus = " + loginStatus);
        if ("1".equals(loginStatus)) {
            // 1: 使用华为账号登录，进行accessToken校验
            DebugConfig.d(TAG, "使用华为账号登录，进行accessToken校验");
            // The token is stored before server verification, so onResume shows the small buoy
            // from here on whatever the server replies.
            mAccessToken = userInfo.get("accesstoken");
            if (!TextUtils.isEmpty(mAccessToken)) {
                if (isSwitchAccount) {
                    isSwitchAccount = false;
                    // Both branches keep uid and account in this object for pay and in
                    // AkSDKConfig's static fields. runOnUiThread makes the buoy call on the UI
                    // thread whichever thread delivers the reply.
                    HttpUtil.reLogin(mContext, mAccessToken, new HttpUtil.SuccessCallback() {
                        @Override
                        public void onSuccess(JSONObject data) throws Exception {
                            mUid = data.getString("uid");
                            mAccount = data.getString("account");
                            AkSDKConfig.sUid = mUid;
                            AkSDKConfig.sAccount = mAccount;
                            mActivity.runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    BuoyOpenSDK.getIntance().showSmallWindow(mActivity);
                                }
                            });
                            
                        }
                    });
                } else {
                    HttpUtil.login(mContext, mAccessToken, new HttpUtil.SuccessCallback() {
                        @Override
                        public void onSuccess(JSONObject data) throws Exception {
                            mUid = data.getString("uid");
                            mAccount = data.getString("account");
                            AkSDKConfig.sUid = mUid;
                            AkSDKConfig.sAccount = mAccount;
                            mActivity.runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    BuoyOpenSDK.getIntance().showSmallWindow(mActivity);
                                }
                            });
                        }
                    });
                }
            } else {
                AkSDK.getInstance().getResultCallback().onResult(4, createJSON("{msg:'登录失败'}"));
            }
        } else if ("0".equals(loginStatus)) {
            AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'取消登录'}"));
        } else if ("3".equals(loginStatus)) {
            AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
        } else if ("2".equals(loginStatus)) {
            // 状态2不做处理
        }
    }


    /**
     * Login is just SDK init and start. Each call runs OpenSDK.init again, and the result comes
     * through the UserInfo callback.
     */
    public void login() {
        initChannelSDK();
    }
    
    /**
     * Returns null when the text cannot be parsed. The error is logged and not thrown.
     */
    private JSONObject createJSON(String data){
        JSONObject result = null;
        try {
            result = new JSONObject(data);
        } catch (Exception e) {
            LogUtil.e("to json fail 【"+data+"】", e);
        }
        return result;
    }

    /**
     * Needs mUid from a finished login. The server order id is written into param before huaweiPay
     * runs, so the Huawei order carries it.
     */
    public void pay(final AkPayParam param) {
        HttpUtil.pay(mContext, mUid, param, new HttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                String orderid = data.getString("orderid");
                param.setOrderID(orderid);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        huaweiPay(param);
                    }
                });
            }
        });
    }

    private void huaweiPay(final AkPayParam param) {
        // getPrice always yields "<integer>.00". For example 6 becomes "6.00", which passes the
        // check below. A negative price such as -5 gives "-5.00", which fails because the pattern
        // starts with digits.
        String price = getPrice(param.getPrice());
        String productName = param.getProductName();
        String productDesc = param.getProductDesc();
        String orderId = param.getOrderID();
        boolean priceCheckRet = Pattern.matches("^\\d+.\\d{2}$", price);
        if (!priceCheckRet) {
            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'价格必填且精确到小数点后两位'}"));
            return;
        }
        if (TextUtils.isEmpty(productName)) {
            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'道具名称必填'}"));
            return;
        }
        // Any one listed character anywhere in the name rejects the payment with code 11 before
        // the Huawei UI opens.
        if (Pattern.compile("[#\\$\\^&*)=|\",/<>\\?:]").matcher(productName).find()) {
            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'道具名称不能存在  #$^&*)=|\",/<>\\?:'}"));
            return;
        }
        if (TextUtils.isEmpty(productDesc)) {
            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'道具描述必填'}"));
            return;
        }
        // This pattern also contains a backslash, so descriptions containing one are rejected,
        // unlike names.
        if (Pattern.compile("[#\\$\\^&*)=|\",/<>\\\\?\\^:]").matcher(productDesc).find()) {
            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'道具描述不能存在  #$^&*)=|\",/<>\\?:'}"));
            return;
        }
        // The outcome comes back through IPayHandler.onFinish and is passed on with the same
        // param, so the success report can include the order fields.
        GameBoxUtil.startPay(mActivity, price, productName, productDesc, orderId, param.getExtension(),
                new IPayHandler() {

                    @Override
                    public void onFinish(Map<String, String> payResp) {
                        // 支付完成，处理支付结果
                        DebugConfig.d(TAG, "支付结束：payResp= " + payResp);
                        disposePayResult(payResp, param);
                    }
                });

    }

    /**
     * Only returnCode "0" with errMsg "success" counts as a candidate success, and its signature
     * must still verify. payResp is changed in place, so it must be a mutable map. The local pay
     * string is used only for logging.
     */
    private void disposePayResult(Map<String, String> payResp, AkPayParam param) {
        String pay = "支付未成功！";
        DebugConfig.d(TAG, "支付结束，返回码： returnCode=" + payResp.get("returnCode"));

        if ("0".equals(payResp.get("returnCode"))) {
            if ("success".equals(payResp.get("errMsg"))) {
                // With isCheckReturnCode set to "yes", returnCode stays in the signed data.
                // Otherwise returnCode is removed as well, so the string checked below matches the
                // fields Huawei signed in each case.
                if (payResp.containsKey("isCheckReturnCode") && "yes".equals(payResp.get("isCheckReturnCode"))) {
                    payResp.remove("isCheckReturnCode");
                } else {
                    payResp.remove("isCheckReturnCode");
                    payResp.remove("returnCode");
                }
                // sign is taken out before building the signing string, so it is not part of the
                // data it checks.
                String sign = payResp.remove("sign");
                String noSign = HuaweiPayUtil.getSignData(payResp);

                // The signature is checked against the public key copied into GlobalParam by
                // initChannelSDK.
                boolean s = Rsa.doCheck(noSign, sign, GlobalParam.PAY_RSA_PUBLIC);
                if (s) {
                    pay = "支付成功！";

                    // Success is result code 9. amount is the original integer price, not the
                    // "N.00" string sent to Huawei.
                    AkSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON(String.format("{uid:'%s'," +
                            "account:'%s', cpOrderNo:'%s', orderNo:'%s', amount:'%s', extension:'%s'}",
                            mUid, mAccount, param.getCpBill(),
                            param.getOrderID(), param.getPrice() + "", param.getExtension())));
                } else {
                    // A payment Huawei reports as successful but whose signature fails is still
                    // reported as failure, code 11.
                    pay = "支付成功，但验签失败！";
                    AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON(String.format("{msg:'%s'}", pay)));
                }
                DebugConfig.d(TAG, "支付结束：sign= " + sign + "，待验证字段：" + noSign + "，Rsa.doChec = " + s);
            } else {
                DebugConfig.d(TAG, "支付失败 errMsg= " + payResp.get("errMsg"));
                AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON(String.format("{msg:'%s'}", getPayFailMsg(payResp))));
            }
        } else {
            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON(String.format("{msg:'%s'}", getPayFailMsg(payResp))));
        }
        DebugConfig.d(TAG, " 支付结果 result = " + pay);
    }

    /**
     * Turns a Huawei returnCode into a readable failure message. "-1", a missing code and any
     * unlisted code all get the default generic failure text.
     */
    private String getPayFailMsg(Map<String, String> payResp) {
        String msg = "支付失败";
        if ("-1".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "支付失败";
        } else if ("200100".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "支付客户端初始化失败";
        } else if ("30000".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "支付取消";
        } else if ("30001".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "支付失败，参数类型错误";
        } else if ("30002".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "支付结果查询超时";
        } else if ("30004".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "非法请求";
        } else if ("30005".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "网络连接异常";
        } else if ("30006".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "支付失败，系统升级";
        } else if ("30007".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "支付失败，订单过期";
        } else if ("30008".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "登录账号失败";
        } else if ("30099".equalsIgnoreCase(payResp.get("returnCode"))) {
            msg = "系统错误";
        }
        return msg;
    }

    /**
     * Adds a fixed ".00" to the integer, for example 150 becomes "150.00", to give the two
     * decimals the payment check requires.
     */
    private String getPrice(int price) {
        String amount = String.valueOf(price);
        return new StringBuilder(amount).append(".00").toString();
    }

    /**
     * Role creation and game entry both send the same role data to the buoy.
     */
    public void createRole(AkRoleParam param) {
        saveRoleInfo(param);
    }

    public void enterGame(AkRoleParam param) {
        saveRoleInfo(param);
    }
    
    /**
     * Level is turned into a string, and gameSociaty is always sent empty. The buoy call needs the
     * activity stored by init.
     */
    private void saveRoleInfo(AkRoleParam param){
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("gameRank", String.valueOf(param.getRoleLevel()));
        role.put("gameRole", param.getRoleName());
        role.put("gameArea", param.getServerName());
        role.put("gameSociaty", "");
        BuoyOpenSDK.getIntance().saveRoleInfo(role, mActivity);
    }
}
