// Stand-in for the payment entry of Huawei's payment SDK.
package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.Map;

public interface IHuaweiPay {
    void startPay(Activity activity, Map<String, Object> payInfo, IPayHandler handler);
}
