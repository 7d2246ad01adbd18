// Working replacement for the signing helper of Huawei's payment SDK.
package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;

public class HuaweiPayUtil {
    /** The fields as key=value, keys sorted, joined by &. */
    public static String getSignData(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        return content.toString();
    }
}
