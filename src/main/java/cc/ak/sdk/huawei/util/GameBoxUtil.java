/*
 * Builds and launches a signed payment request. pay() first puts six fields into one map, turns it
 * into the string to sign with HuaweiPayUtil.getSignData, and signs that with Rsa using the
 * private key held in GlobalParam. It then builds a second map that repeats those values and adds
 * the signature and display options. That map and the caller's IPayHandler go to a new
 * MobileSecurePayHelper, and results come back through the handler. startPay() only passes its
 * arguments to pay().
 */
package cc.ak.sdk.huawei.util;

import android.app.Activity;

import cc.ak.sdk.AkSDKConfig;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.HashMap;
import java.util.Map;

public class GameBoxUtil {
    public static final String TAG = GameBoxUtil.class.getSimpleName();

    public static void pay(Activity activity,
                           String amount, String productName, String productDesc,
                           String requestId, String extReserved, IPayHandler iPayHandler) {

        // Only these six fields go into the signature; payInfo below repeats the same values next
        // to the sign.
        Map<String, String> payParams = new HashMap<String, String>();

        payParams.put("userID", GlobalParam.PAY_ID);
        payParams.put("applicationID", GlobalParam.APP_ID);
        payParams.put("amount", amount);
        payParams.put("productName", productName);
        payParams.put("productDesc", productDesc);
        payParams.put("requestId", requestId);

        String noSign = HuaweiPayUtil.getSignData(payParams);//--参与签名的参数

        DebugConfig.d("startPay", "签名参数noSign：" + noSign);

        String sign = Rsa.sign(noSign, GlobalParam.PAY_RSA_PRIVATE);//--私钥加签参数Sign

        DebugConfig.d("startPay", "签名： " + sign);

        Map<String, Object> payInfo = new HashMap<String, Object>();
        payInfo.put("amount", amount);
        payInfo.put("productName", productName);
        payInfo.put("requestId", requestId);
        payInfo.put("productDesc", productDesc); // 参与签名
        payInfo.put("userName",
                "Example Studio Ltd.");
        payInfo.put("applicationID", GlobalParam.APP_ID); // 参与签名
        payInfo.put("userID",
                GlobalParam.PAY_ID);// 参与签名
        payInfo.put("sign", sign);

        /**
         * 支付类型选择,这里填X6的结算编码
         */
        payInfo.put("serviceCatalog", "X6");

        //是否显示日志
        boolean showLog = "true".equals(AkSDKConfig.getInstance().getConfig("DEBUG"));
        // Only the exact, case-sensitive config value "true" enables logging, so "TRUE" or a
        // missing DEBUG entry gives false.
        payInfo.put("showLog",
                showLog);

        // Any ORIENTATION other than exactly "PORTRAIT", including a missing one, selects 2. The
        // result is written to the shared static GlobalParam.PAY_ORI, which every call overwrites.
        String orientation = AkSDKConfig.getInstance().getConfig("ORIENTATION");

        // 1 为竖屏，2 为横屏
        if ("PORTRAIT".equals(orientation)) {
            GlobalParam.PAY_ORI = 1;
        } else {
            GlobalParam.PAY_ORI = 2;
        }

        payInfo.put("screentOrient", GlobalParam.PAY_ORI);

        payInfo.put("extReserved", extReserved);



        DebugConfig.d("startPay",
                "支付请求参数 : " + payInfo.toString());

        IHuaweiPay mobileSecurePay = new MobileSecurePayHelper();

        mobileSecurePay.startPay(activity, payInfo,
                iPayHandler);
    }

    public static void startPay(Activity activity, String amount, String productName,
                                String productDesc, String requestId, String extReserved, IPayHandler iPayHandler) {
        pay(activity, amount, productName, productDesc, requestId, extReserved,
                iPayHandler);
    }

}
