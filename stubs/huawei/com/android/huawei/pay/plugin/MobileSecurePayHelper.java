// Billing stand-in for Huawei's payment SDK: no payment is made. It answers unpaid (returnCode "30000")
// unless a test's own call to setPayKey sets it to pay; then it answers a paid order signed with that key.
package com.android.huawei.pay.plugin;

import android.app.Activity;

import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MobileSecurePayHelper implements IHuaweiPay {
    private static String sPayKey;

    /** For tests only: the private key that signs paid answers, or null to answer unpaid. */
    public static void setPayKey(String privateKey) {
        sPayKey = privateKey;
    }

    @Override
    public void startPay(Activity activity, Map<String, Object> payInfo, IPayHandler handler) {
        Map<String, String> payResp = new HashMap<String, String>();
        if (sPayKey == null) {
            payResp.put("returnCode", "30000");
            handler.onFinish(payResp);
            return;
        }
        payResp.put("errMsg", "success");
        for (String key : new String[]{"userID", "applicationID", "amount", "requestId"}) {
            payResp.put(key, String.valueOf(payInfo.get(key)));
        }
        payResp.put("orderID", UUID.randomUUID().toString());
        payResp.put("sign", Rsa.sign(HuaweiPayUtil.getSignData(payResp), sPayKey));
        payResp.put("returnCode", "0");
        handler.onFinish(payResp);
    }
}
