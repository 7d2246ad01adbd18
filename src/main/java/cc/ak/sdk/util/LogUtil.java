/*
 * Sends SDK debug and error logs to android.util.Log under one shared tag.
 */
package cc.ak.sdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "AkSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
