// Stand-in for the debug log switch of Huawei's game SDK.
package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

public class DebugConfig {
    private static boolean log;

    public static void setLog(boolean on) {
        log = on;
    }

    public static void d(String tag, String msg) {
        if (log) {
            Log.d(tag, msg);
        }
    }
}
