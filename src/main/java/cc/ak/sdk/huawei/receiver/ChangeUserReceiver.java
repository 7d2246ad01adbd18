/*
 * Listens for the game box account-change broadcast and, when its extra data flags a change, sets
 * the shared static HuaweiSDK.isSwitchAccount flag and calls OpenSDK.start().
 */
package cc.ak.sdk.huawei.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.ak.sdk.huawei.HuaweiSDK;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.opensdk.OpenSDK;

public class ChangeUserReceiver extends BroadcastReceiver {
    private static final String TAG = ChangeUserReceiver.class.getSimpleName();

    public ChangeUserReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugConfig.d(TAG, "onReceive action=" + action);
        if ("com.huawei.gamebox.changeUserLogin".equals(action)) {
            Bundle bundle = intent.getBundleExtra("gamebox_extra_data");
            // Starting at 0 means a missing extra bundle is ignored, as is a bundle without the
            // key, since Bundle.getInt also returns 0 then.
            int value = 0;
            if (bundle != null) {
                value = bundle.getInt("gamebox_changeUserLogin");
            }
            DebugConfig.d(TAG, "onReceive value=" + value);
            // Only exactly 1 triggers the switch; any other value leaves all state untouched.
            if (1 == value) {
                HuaweiSDK.isSwitchAccount = true;
                OpenSDK.start();
            }
        }
    }
}
