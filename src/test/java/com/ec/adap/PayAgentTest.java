/*
 * Robolectric tests for PayAgent that drive login, payment, missing-order checks and the quit
 * dialog against VivoUnionSDK. Its static signIn, setPayAnswer and markPaid calls decide what the
 * next login, payment or order query returns. A Recorder implements every result listener and logs
 * each callback as a string, so the tests compare the whole list or its last entry. Outcomes
 * arrive on the main looper, so each call is followed by idle() before it is checked. Orders are
 * saved through UtilVivo under their order number before payment.
 */
package com.ec.adap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.IMissingRewardResultListener;
import com.ec.union.ecu.spg.model.DetailedPayInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.model.UserInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayAgentTest {

    /** Plays the loading program's listeners and records what comes back. */
    private static class Recorder implements IECELoginResultListener, IECEPayResultListener,
            IMissingRewardResultListener, IECQuitResultListener {
        /**
         * Callbacks in arrival order. Both onSuccess overloads and all the failure paths write to
         * this one list.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(UserInfo userInfo) {
            calls.add("login " + userInfo.getOpenId() + " " + userInfo.getUserName());
        }

        @Override
        public void onSuccess(PaymentResultInfo info) {
            calls.add("paid " + info.getPayCode() + " " + info.getCpOrderId() + " " + info.getProductName());
        }

        @Override
        public void onFailure(String msg) {
            calls.add("failure " + msg);
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onQuit() {
            calls.add("quit");
        }
    }

    private final Recorder recorder = new Recorder();
    private final PayAgent agent = new PayAgent();
    private Activity activity;

    @Before
    public void setUp() {
        // onApplicationCreate runs before any activity exists. typeVersionAndInitWithManifestAppId
        // checks the app ID it handed to the SDK.
        agent.onApplicationCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test starts with payments answered as failed until it sets another answer.
        VivoUnionSDK.setPayAnswer(VivoUnionSDK.PAY_FAILED);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() {
        // Sets the next sign-in result: user name, open ID and age. The recorded line puts the
        // open ID first, and the real-name log expects age 20.
        VivoUnionSDK.signIn("player", "open1", 20);
        agent.login(activity, recorder);
        idle();
    }

    private void pay(String orderId) {
        // The argument order, as the checks below use it, is pay code, cp order ID, order number,
        // product name, description and amount. The order number, such as o1, keys the saved order
        // and becomes cpOrderNumber in the signature.
        agent.pay(activity, new DetailedPayInfo("code-" + orderId, "cp-" + orderId, orderId, "Gems", "100 gems", "600"), recorder);
    }

    private String last() {
        return recorder.calls.get(recorder.calls.size() - 1);
    }

    @Test
    public void typeVersionAndInitWithManifestAppId() {
        assertEquals("vivopay", agent.getType(activity));
        assertEquals("4.5.0.1", agent.getVersion(activity));
        assertEquals("105123456", VivoUnionSDK.getAppId());
    }

    @Test
    public void loginReachesListenerThenAsksRealName() {
        login();
        assertEquals("[login open1 player]", recorder.calls.toString());
        boolean askedRealName = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The whole log is searched, since other entries come before and after the real-name
            // line.
            askedRealName |= item.msg.contains("onGetRealNameInfoSucc isRealName=true, age=20");
        }
        assertTrue(askedRealName);

        // A sign-in with no user makes the next login end in the failure message instead of a
        // login callback.
        VivoUnionSDK.signIn(null, null, 0);
        agent.login(activity, recorder);
        idle();
        assertEquals("failure Login Cancel", last());
    }

    @Test
    public void paySignsSavesAndSettlesEachAnswer() {
        pay("o0");
        // Paying before any login fails at once, without any looper time.
        assertEquals("[failure 还没登录]", recorder.calls.toString());

        login();
        // Answer 0 is a success: the order is signed and saved, then settled as paid once the
        // looper runs.
        VivoUnionSDK.setPayAnswer(0);
        pay("o1");
        VivoPayInfo payInfo = VivoUnionSDK.getLastPayInfo();
        Map<String, String> params = new HashMap<>();
        params.put("appId", "105123456");
        params.put("cpOrderNumber", "o1");
        params.put("orderAmount", "600");
        params.put("productDesc", "100 gems");
        params.put("productName", "Gems");
        assertEquals("o1", payInfo.getCpOrderNo());
        // The signature covers exactly these five parameters and is made with the sign key
        // PayAgent uses.
        assertEquals(VivoSignUtils.getVivoSign(params, "demo_sign_key"), payInfo.getVivoSignature());
        // The order is saved while the payment is pending, then removed after the success
        // callback.
        assertEquals("code-o1", UtilVivo.getOrderValueForKey(activity, "o1").optString("payCode"));
        idle();
        assertEquals("paid code-o1 cp-o1 Gems", last());
        assertEquals(0, UtilVivo.getOrderValueForKey(activity, "o1").length());

        // Answer -1 settles as a cancel.
        VivoUnionSDK.setPayAnswer(-1);
        pay("o2");
        idle();
        assertEquals("cancel", last());

        // With answer -100 the order is queried. o3, marked paid, settles as paid, while the
        // unmarked o4 fails with the query error message.
        VivoUnionSDK.setPayAnswer(-100);
        pay("o3");
        VivoUnionSDK.markPaid("o3");
        idle();
        assertEquals("paid code-o3 cp-o3 Gems", last());
        pay("o4");
        idle();
        assertEquals("failure 查询接口其它错误", last());

        VivoUnionSDK.setPayAnswer(VivoUnionSDK.PAY_FAILED);
        pay("o5");
        idle();
        assertEquals("failure 支付失败", last());
        // A failed payment also removes its saved order.
        assertEquals(0, UtilVivo.getOrderValueForKey(activity, "o5").length());
    }

    @Test
    public void missingOrdersSettleOnceWhenPaid() {
        login();
        VivoUnionSDK.setPayAnswer(-100);
        pay("m1");
        idle();
        // m1's query failed because it was not paid, yet the order stays saved for the
        // missing-order check below.
        recorder.calls.clear();

        VivoUnionSDK.markPaid("m1");
        // "unknown" is paid but was never saved by pay.
        VivoUnionSDK.markPaid("unknown");
        idle();
        agent.checkMissingOrders(activity, recorder);
        idle();
        agent.checkMissingOrders(activity, recorder);
        idle();
        // m1 settles once and is gone by the second check. "unknown" gets the same parameter-error
        // failure on both checks.
        assertEquals("[paid code-m1 cp-m1 Gems, failure 查询接口传参错误, failure 查询接口传参错误]", recorder.calls.toString());
    }

    @Test
    public void quitDialogConfirmAndCancel() {
        agent.quit(activity, recorder);
        // The positive button leads to onQuit and the negative one to onCancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        agent.quit(activity, recorder);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[quit, cancel]", recorder.calls.toString());
    }

    @Test
    public void signatureLeavesOutEmptyValuesAndSortsKeys() {
        Map<String, String> params = new HashMap<>();
        params.put("c", "3");
        params.put("b", "");
        // b has an empty value, so it must be left out of the signed string.
        params.put("a", "1");
        // md5("a=1&c=3&" + md5("key"))
        assertEquals("b13f8490883c351e993f345b210d6222", VivoSignUtils.getVivoSign(params, "key"));
    }
}
