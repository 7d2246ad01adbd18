/*
 * Each public call builds a form and hands it to post, together with a success code and a failure
 * code. post runs request on a new thread and passes the reply's data to the caller's
 * SuccessCallback. It then reports one code to the game through AkSDK's ResultCallback. The codes
 * are 1 or 2 for init, 3 or 4 for login, and 0 or 11 for pay. AkSDK.init must have run first,
 * since the report reads its callback.
 */
package cc.ak.sdk.util;

import android.content.Context;

import cc.ak.sdk.AkSDK;
import cc.ak.sdk.AkSDKConfig;
import cc.ak.sdk.bean.AkPayParam;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 与 SDK 后台通讯：表单 POST 到 AkSDKConfig 的 URL，在工作线程中执行。
 * 后台回复 {code:0, data:{...}}，code 非 0 时 msg 为错误原因。
 */
public class HttpUtil {

    /**
     * Runs on the worker thread with the reply's data object. If it throws, the failure code and
     * the exception's message are reported in place of the success.
     */
    public interface SuccessCallback {
        void onSuccess(JSONObject data) throws Exception;
    }

    /**
     * Sends an empty form; success reports 1 with a fixed message, failure reports 2.
     */
    public static void init(Context context, SuccessCallback callback) {
        post("init", new HashMap<String, String>(), 1, 2, callback);
    }

    public static void login(Context context, String token, SuccessCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        post("login", params, 3, 4, callback);
    }

    /**
     * The same request and codes as login, so the game sees 3 or 4 just as for a first sign-in.
     */
    public static void reLogin(Context context, String token, SuccessCallback callback) {
        login(context, token, callback);
    }

    /**
     * A null product name, cpBill or extension is sent as an empty value by request; the price 6
     * is sent as "6". Before login the backend rejects the uid, so this reports 11 with msg
     * "unknown uid".
     */
    public static void pay(Context context, String uid, AkPayParam param, SuccessCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("price", String.valueOf(param.getPrice()));
        params.put("productName", param.getProductName());
        params.put("cpBill", param.getCpBill());
        params.put("extension", param.getExtension());
        post("pay", params, 0, 11, callback);
    }

    /** successCode 为 0 时成功结果由渠道告知游戏 */
    private static void post(final String action, final Map<String, String> params,
                             final int successCode, final int failCode, final SuccessCallback callback) {
        // Every call gets a fresh thread, so results reach the game off the main thread, and
        // concurrent calls report in no fixed order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as the success code and switches to failCode if either the request or the
                // caller's callback throws.
                int code = successCode;
                JSONObject result;
                try {
                    JSONObject data = request(action, params);
                    callback.onSuccess(data);
                    // Only login (success code 3) hands the backend's data, the uid and account,
                    // to the game. Other successes get a fixed message object, which StringUtil
                    // parses leniently from single-quoted text.
                    result = successCode == 3 ? data : StringUtil.toJSON("{msg:'初始化成功'}");
                } catch (Exception e) {
                    LogUtil.e(action + " fail", e);
                    code = failCode;
                    // String.valueOf turns a null exception message into the text "null".
                    result = new JSONObject(Collections.singletonMap("msg", String.valueOf(e.getMessage())));
                }
                // A zero code reports nothing, so pay, whose success code is 0, reports only its
                // failures from here.
                if (code != 0) {
                    AkSDK.getInstance().getResultCallback().onResult(code, result);
                }
            }
        }).start();
    }

    /**
     * Joins the form as key=value pairs in HashMap order, with & between them. Values are
     * URL-encoded as UTF-8, null values are sent empty, and keys are sent as they are. For
     * example, {token:"a b"} becomes "token=a+b".
     */
    private static JSONObject request(String action, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue() == null ? "" : param.getValue();
            body.append(body.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        URL url = new URL(AkSDKConfig.getInstance().getConfig("URL") + "/" + action);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connecting and reading are each limited to 10 s; a timeout throws and becomes the
        // failure code.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Asking for output makes HttpURLConnection send the form as a POST body.
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // Throws IOException on an HTTP error status, which also ends in the failure code.
        InputStream in = conn.getInputStream();
        JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        in.close();
        // A missing code reads as -1 and counts as a failure. For example, {code:1,msg:"unknown
        // uid"} throws "unknown uid", and a reply with no msg throws "server error".
        if (reply.optInt("code", -1) != 0) {
            throw new Exception(reply.optString("msg", "server error"));
        }
        // Throws if data is missing or not an object, so a success needs a data object.
        return reply.getJSONObject("data");
    }
}
