/*
 * The game-side receiver of each SDK result, a numeric code plus JSON, which HttpUtil calls from
 * worker threads.
 */
package cc.ak.sdk.listener;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(int code, JSONObject data);
}
