/*
 * Runs a whole game session against the SDK inside Robolectric, with a local Backend server
 * standing in for the SDK's backend. GameActivity initialises the SDK in onCreate and forwards its
 * pause and resume to it. Each result code the SDK reports lands in a shared queue, and
 * awaitResult blocks on that queue between steps. The test then logs in, sends role info, pays,
 * and fires the account-switch broadcast. The config must be set before setup(), because setup()
 * runs onCreate and its init call posts to the configured URL.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import backend.Backend;
import cc.ak.sdk.AkSDK;
import cc.ak.sdk.AkSDKConfig;
import cc.ak.sdk.bean.AkPayParam;
import cc.ak.sdk.bean.AkRoleParam;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A game's part, run by Robolectric: mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Static, because Robolectric creates GameActivity itself and its callback cannot reach a test
     * instance. It is a thread-safe queue because HttpUtil reports results from its own worker
     * threads while the test thread polls.
     */
    private static final BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The callback may run on any thread; it only prints and queues the code, and the
            // code's value is never checked here.
            AkSDK.getInstance().init(this, (code, data) -> {
                System.out.println("code " + code + " " + data);
                codes.add(code);
            });
        }

        @Override
        protected void onPause() {
            super.onPause();
            // AkSDK.onPause calls the listener given to setActivityListener, so one must be
            // registered before the activity pauses. The same holds for onResume, which setup()
            // already drives.
            AkSDK.getInstance().onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            AkSDK.getInstance().onResume();
        }
    }

    /**
     * Polls in 10 ms slices and idles the paused Robolectric main looper between them, so results
     * that depend on main-thread tasks can arrive. The last idle drains whatever the reporting
     * step posted along with its code. This takes the next code of any value and never gives up.
     */
    private static void awaitResult() throws InterruptedException {
        while (codes.poll(10, TimeUnit.MILLISECONDS) == null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws Exception {
        Backend backend = new Backend();
        AkSDKConfig.getInstance().setConfig("DEBUG", "true");
        AkSDKConfig.getInstance().setConfig("ORIENTATION", "LANDSCAPE");
        AkSDKConfig.getInstance().setConfig("URL", backend.getUrl());
        // setup() runs create, start and resume, so init and onResume both reach the SDK here, and
        // init's result is awaited next.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        awaitResult();

        AkSDK.getInstance().login();
        awaitResult();

        AkRoleParam role = new AkRoleParam();
        role.setRoleLevel(1);
        role.setRoleName("Hero");
        role.setServerName("S1");
        AkSDK.getInstance().createRole(role);
        AkSDK.getInstance().enterGame(role);

        AkPayParam pay = new AkPayParam();
        pay.setPrice(6);
        pay.setProductName("Gold");
        pay.setProductDesc("60 gold");
        pay.setCpBill("cp-1");
        pay.setExtension("example");
        AkSDK.getInstance().pay(pay);
        awaitResult();

        Bundle extra = new Bundle();
        extra.putInt("gamebox_changeUserLogin", 1);
        // HuaweiSDKTest shows that this action, with the extra bundle's flag set to 1, makes the
        // SDK sign in again and report code 3.
        game.get().sendBroadcast(new Intent("com.huawei.gamebox.changeUserLogin").putExtra("gamebox_extra_data", extra));
        awaitResult();

        // Drives onPause then onResume through the SDK's activity listener.
        game.pause().resume();
        backend.stop();
    }
}
