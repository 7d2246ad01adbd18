// Stand-in for the payment result callback of Huawei's payment SDK.
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {
    void onFinish(Map<String, String> payResp);
}
