/*
 * Runs the SDK against the Huawei stubs and an in-process Backend, one test per behaviour. setUp
 * starts a fresh backend, points URL at it, builds a plain Activity, initialises the SDK and
 * consumes the init result (code 1). Each test then checks its results in order through
 * next(code). It also checks state the stubs keep: the buoy's window and role info, the pay key,
 * and OpenSDK's next login status. tearDown stops the backend and clears the pay key, so the next
 * test again gets unpaid answers.
 */
package cc.ak.sdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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

import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.opensdk.OpenSDK;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuaweiSDKTest {
    /**
     * Each entry is {code, data}, added by the result callback from HttpUtil's worker threads.
     */
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();
    private final AkSDKConfig config = AkSDKConfig.getInstance();
    private final BuoyOpenSDK buoy = BuoyOpenSDK.getIntance();
    private Backend backend;
    private Activity activity;

    /**
     * Order matters: the backend must run and URL must point at it before init posts to it. Hiding
     * the buoy lets later isSmallWindowShown checks start from false.
     */
    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        config.setConfig("URL", backend.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AkSDK.getInstance().init(activity, (code, data) -> results.add(new Object[]{code, data}));
        next(1);
        buoy.hideSmallWindow(activity);
    }

    @After
    public void tearDown() {
        backend.stop();
        MobileSecurePayHelper.setPayKey(null);
    }

    /** Waits for the game's next result, which must carry code, running the UI thread meanwhile. */
    private JSONObject next(int code) throws Exception {
        // Up to 1000 polls of 10 ms, about 10 s, idling the main looper before each one. Only the
        // next result is checked: an unexpected code fails the test rather than being skipped.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] result = results.poll(10, TimeUnit.MILLISECONDS);
            if (result != null) {
                assertEquals("result " + result[1], code, result[0]);
                shadowOf(Looper.getMainLooper()).idle();
                return (JSONObject) result[1];
            }
        }
        // fail throws, so the return after it is never reached.
        fail("no result with code " + code);
        return null;
    }

    private JSONObject login() throws Exception {
        AkSDK.getInstance().login();
        return next(3);
    }

    /**
     * Pays 6 with fixed bill and extension. For a paid order (code 9), the orderID written back
     * into param must equal the reported orderNo. The result is returned as JSON text so callers
     * can match message substrings.
     */
    private String pay(String productName, String productDesc, int code) throws Exception {
        AkPayParam param = new AkPayParam();
        param.setPrice(6);
        param.setProductName(productName);
        param.setProductDesc(productDesc);
        param.setCpBill("cp-1");
        param.setExtension("ext");
        AkSDK.getInstance().pay(param);
        JSONObject data = next(code);
        if (code == 9) {
            assertEquals(param.getOrderID(), data.getString("orderNo"));
        }
        return data.toString();
    }

    @Test
    public void initFetchesChannelParametersOrTellsFailure() throws Exception {
        // init copied the backend's rsa_pri_key into RSAPRIKEY. With the backend stopped, the next
        // init's POST fails and reports 2.
        assertEquals(backend.rsaPrivateKey, config.getConfig("RSAPRIKEY"));
        backend.stop();
        AkSDK.getInstance().init(activity, (code, data) -> results.add(new Object[]{code, data}));
        next(2);
    }

    @Test
    public void loginTellsUidAndShowsBuoy() throws Exception {
        JSONObject data = login();
        assertEquals(data.getString("uid"), AkSDKConfig.sUid);
        assertEquals(data.getString("account"), AkSDKConfig.sAccount);
        assertTrue(buoy.isSmallWindowShown());
    }

    @Test
    public void loginCancelledFailedOrRefused() throws Exception {
        // Each status set here lasts for one sign-in only, because OpenSDK.start resets it to "1".
        // "0" gives the cancel message and "3" the failure message, both with code 4. An empty
        // FLOATKEY makes the next login report 2, init's failure code, rather than a sign-in
        // result.
        OpenSDK.setNextLoginStatus("0");
        AkSDK.getInstance().login();
        assertEquals("取消登录", next(4).getString("msg"));
        OpenSDK.setNextLoginStatus("3");
        AkSDK.getInstance().login();
        assertEquals("登录失败", next(4).getString("msg"));
        config.setConfig("FLOATKEY", "");
        AkSDK.getInstance().login();
        next(2);
    }

    /**
     * No result is awaited: the assertions follow the calls directly, so the role info must reach
     * the buoy before createRole and enterGame return. Level 13 arrives as the text "13".
     */
    @Test
    public void roleInfoReachesBuoy() throws Exception {
        AkRoleParam role = new AkRoleParam();
        role.setRoleLevel(12);
        role.setRoleName("Hero");
        role.setServerName("S1");
        AkSDK.getInstance().createRole(role);
        assertEquals("Hero", buoy.getRoleInfo().get("gameRole"));
        role.setRoleLevel(13);
        AkSDK.getInstance().enterGame(role);
        assertEquals("13", buoy.getRoleInfo().get("gameRank"));
        assertEquals("S1", buoy.getRoleInfo().get("gameArea"));
    }

    /**
     * The stub issues a new random token for each sign-in, and the backend gives each new token
     * the next uid. For example, a first token maps to "100000" and a second to "100001", so
     * newUid differs from uid.
     */
    @Test
    public void accountSwitchBroadcastLogsInAgain() throws Exception {
        String uid = login().getString("uid");
        Bundle extra = new Bundle();
        extra.putInt("gamebox_changeUserLogin", 1);
        activity.sendBroadcast(new Intent("com.huawei.gamebox.changeUserLogin").putExtra("gamebox_extra_data", extra));
        String newUid = next(3).getString("uid");
        assertNotEquals(uid, newUid);
        assertEquals(newUid, AkSDKConfig.sUid);
    }

    /**
     * Logs in first, since a login is what shows the buoy.
     */
    @Test
    public void lifecycleHidesShowsAndReleasesBuoy() throws Exception {
        login();
        AkSDK.getInstance().onPause();
        assertFalse(buoy.isSmallWindowShown());
        AkSDK.getInstance().onResume();
        assertTrue(buoy.isSmallWindowShown());
        AkSDK.getInstance().onDestroy();
        assertTrue(buoy.isDestroyed());
    }

    /**
     * With no login, the backend knows no uid and answers "unknown uid", reported as 11.
     */
    @Test
    public void payBeforeLoginIsRefused() throws Exception {
        assertTrue(pay("Gold", "100 gold", 11).contains("unknown uid"));
    }

    /**
     * First, with no pay key, the stub answers returnCode 30000, reported as 11 with the cancel
     * message. Next, signing with the backend's own private key gives a paid order (code 9) whose
     * data includes the uid. Last, a freshly generated unrelated key signs an answer that does not
     * verify, reported as 11.
     */
    @Test
    public void payIsCancelledPaidOrFailsItsCheck() throws Exception {
        login();
        assertTrue(pay("Gold", "100 gold", 11).contains("支付取消"));
        MobileSecurePayHelper.setPayKey(backend.rsaPrivateKey);
        assertTrue(pay("Gold", "100 gold", 9).contains(AkSDKConfig.sUid));
        // A 2048-bit key, Base64 PKCS#8, the format the stub's Rsa.sign decodes.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        MobileSecurePayHelper.setPayKey(Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()));
        assertTrue(pay("Gold", "100 gold", 11).contains("验签失败"));
    }

    /**
     * An empty name, a name containing '#' and a description containing '<' are each refused with
     * code 11 and a message naming the field.
     */
    @Test
    public void payRefusesBadProductNameAndDescription() throws Exception {
        login();
        assertTrue(pay("", "100 gold", 11).contains("道具名称必填"));
        assertTrue(pay("Gold#1", "100 gold", 11).contains("道具名称不能存在"));
        assertTrue(pay("Gold", "a<b", 11).contains("道具描述不能存在"));
    }
}
