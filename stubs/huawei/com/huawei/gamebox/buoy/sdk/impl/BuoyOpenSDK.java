// Stand-in for Huawei's floating buoy: draws nothing, keeps what it was told so that it can be seen.
package com.huawei.gamebox.buoy.sdk.impl;

import android.content.Context;

import java.util.HashMap;

public class BuoyOpenSDK {
    private static BuoyOpenSDK instance;
    private boolean smallWindowShown;
    private boolean destroyed;
    private HashMap<String, String> roleInfo;

    public static BuoyOpenSDK getIntance() {
        if (instance == null) {
            instance = new BuoyOpenSDK();
        }
        return instance;
    }

    public void showSmallWindow(Context context) {
        smallWindowShown = true;
    }

    public void hideSmallWindow(Context context) {
        smallWindowShown = false;
    }

    public void hideBigWindow(Context context) {
    }

    public void destroy(Context context) {
        smallWindowShown = false;
        destroyed = true;
    }

    public void saveRoleInfo(HashMap<String, String> roleInfo, Context context) {
        this.roleInfo = roleInfo;
    }

    public boolean isSmallWindowShown() {
        return smallWindowShown;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public HashMap<String, String> getRoleInfo() {
        return roleInfo;
    }
}
