/*
 * Parses JSON object text, logging the input and returning null instead of throwing when it is not
 * valid, so callers must allow for null.
 */
package cc.ak.sdk.util;

import org.json.JSONObject;

public class StringUtil {
    public static JSONObject toJSON(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            LogUtil.e("to json fail 【" + data + "】", e);
            return null;
        }
    }
}
