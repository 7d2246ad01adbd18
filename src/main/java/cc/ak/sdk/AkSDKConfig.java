/*
 * Process-wide string settings, keyed by name, that the game fills (URL, DEBUG, ORIENTATION) and
 * that HttpUtil reads. A key never set gives null. The static sUid and sAccount hold the signed-in
 * user, and HuaweiSDKTest checks that they match login's reply.
 */
package cc.ak.sdk;

import java.util.HashMap;
import java.util.Map;

public class AkSDKConfig {
    public static String sUid;
    public static String sAccount;

    private static AkSDKConfig instance;
    private AkSDKConfig(){}

    public static AkSDKConfig getInstance(){
        if(instance==null){
            instance = new AkSDKConfig();
        }
        return instance;
    }
    private final Map<String, String> mConfig = new HashMap<String, String>();

    public String getConfig(String key) {
        return mConfig.get(key);
    }

    public void setConfig(String key, String value) {
        mConfig.put(key, value);
    }
}
