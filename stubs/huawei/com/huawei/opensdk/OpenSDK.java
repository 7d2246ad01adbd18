// Stand-in for Huawei's sign-in SDK (OpenSDK): no Huawei account service is reachable here.
package com.huawei.opensdk;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;
import java.util.UUID;

public class OpenSDK {
    private static UserInfo sUserInfo;
    private static String sNextLoginStatus = "1";

    /** @return 0 when app id, pay id and buoy secret are all given, else 1 */
    public static int init(Activity activity, String appId, String payId, String buoySecret, UserInfo userInfo) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(payId) || TextUtils.isEmpty(buoySecret)) {
            return 1;
        }
        sUserInfo = userInfo;
        return 0;
    }

    /** Signs in: loginStatus "1" with a new access token, or the status a test set for this one sign-in. */
    public static void start() {
        HashMap<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("loginStatus", sNextLoginStatus);
        if ("1".equals(sNextLoginStatus)) {
            userInfo.put("accesstoken", UUID.randomUUID().toString());
        }
        sNextLoginStatus = "1";
        sUserInfo.dealUserInfo(userInfo);
    }

    /** For tests: "0" cancels the next sign-in, "3" fails it. */
    public static void setNextLoginStatus(String loginStatus) {
        sNextLoginStatus = loginStatus;
    }
}
