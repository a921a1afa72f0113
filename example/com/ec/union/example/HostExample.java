/*
 * Drives the plug-ins end to end under Robolectric, the way a game app would. run creates the
 * application and one activity, then calls vivoAd, notice, pay and dialogs in that order, all on
 * that same activity. Each step builds its objects and prints what it sees through println, with a
 * [host] prefix. It uses idle to run the main looper's queued work, since Robolectric holds posted
 * tasks until the looper is idled. The listener factories and PayListener only print the callbacks
 * they receive, so the printed lines are the outcome of the run.
 */
package com.ec.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bb.dialog.lib.OnInputConfirmListener;
import com.bb.dialog.lib.StatusAlertDialog;
import com.ec.adap.PayAgent;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.IECInitListener;
import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.IMissingRewardResultListener;
import com.ec.union.ecu.spg.model.DetailedPayInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.model.UserInfo;
import com.ec.union.vivoad.Banner;
import com.ec.union.vivoad.Feed;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * Plays the program that loads the plug-ins inside a game app, under Robolectric:
 * mvn test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HostExample {

    /**
     * Set once at the start of run and shared by every step, so all views, dialogs and plug-in
     * calls use one application and one activity.
     */
    private Application app;
    private Activity activity;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // setup drives the activity through create, start and resume, so it can host content views
        // and show dialogs in the steps that follow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        vivoAd();
        notice();
        pay();
        dialogs();
    }

    private void vivoAd() throws Exception {
        new com.ec.union.vivoad.Entry().init(app, new JSONObject("{appId:'demoAppId'}"), initListener("vivoad"));

        // Two containers share the activity. The banner container becomes the content view, and
        // the feed container is laid over it with -1 by -1, which is MATCH_PARENT in both
        // directions.
        FrameLayout bannerContainer = new FrameLayout(activity);
        FrameLayout feedContainer = new FrameLayout(activity);
        activity.setContentView(bannerContainer);
        activity.addContentView(feedContainer, new FrameLayout.LayoutParams(-1, -1));
        new Banner().show(activity, bannerContainer, "bannerPos", new JSONObject("{refreshTime:'30'}"), adListener("banner"));
        // A zero-length idle runs the tasks already due on the main looper without moving its
        // clock, which is enough for work the show call posted.
        idle(0);
        println("banner: container holds " + bannerContainer.getChildCount() + " ad view");

        // A real 320 by 180 PNG is written to a temp file so the feed has an image URI it can
        // actually decode; PNG is lossless, so the quality of 100 has no effect.
        File image = File.createTempFile("feed", ".png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The response is filed under feedPos, the same position id that the Feed show call below
        // asks for.
        VivoNativeAd.putAds("feedPos", Collections.singletonList(new NativeResponse(1, "Feed title", "Feed desc",
                Collections.singletonList(image.toURI().toString()), null, "广告", null)));
        new Feed().show(activity, feedContainer, "feedPos", new JSONObject("{YOffsetPercent:'10'}"), adListener("feed"));
        idle(0);
        // The casts walk the feed's view tree by index: a wrapper at child 0 of the container, the
        // ad frame inside it, and an image host as its first child. The image host holds the
        // ImageView at 0 and the ad mark TextView at 1. Any change to that layout breaks these
        // casts.
        ViewGroup layout = (ViewGroup) ((ViewGroup) feedContainer.getChildAt(0)).getChildAt(0);
        ViewGroup imgHost = (ViewGroup) layout.getChildAt(0);
        ImageView imageView = (ImageView) imgHost.getChildAt(0);
        // Polls at most 200 times with 10 ms sleeps, about 2 s of real time, running due
        // main-looper work each round. It stops as soon as the image has a drawable; the print
        // below reports whether it got one.
        for (int i = 0; i < 200 && imageView.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        println("feed: frame " + layout.getLayoutParams().width + "x" + layout.getLayoutParams().height
                + ", image loaded: " + (imageView.getDrawable() != null)
                + ", ad mark: " + ((TextView) imgHost.getChildAt(1)).getText());
        layout.performClick();
    }

    private void notice() throws Exception {
        com.ec.union.notice.Entry notice = new com.ec.union.notice.Entry();
        // The notice settings go in as init params: is_show_notice true, plus the text for the
        // title, the content and the confirm button.
        notice.init(app, new JSONObject("{is_show_notice:true, title:'公告', content:'服务器今晚维护', confirm_text:'知道了'}"),
                initListener("notice"));
        notice.onActivityCreate(activity);
        // Advances the looper clock by 15 seconds, so work posted with a delay of up to that long
        // runs before the latest dialog is looked up.
        idle(15);
        // The latest dialog is cast to StatusAlertDialog to read its title and content; if another
        // dialog were shown last, the cast would throw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        println("notice: dialog '" + ((StatusAlertDialog) dialog).getTitle() + "': " + ((StatusAlertDialog) dialog).getContent());
        dialog.dismiss();
    }

    private void pay() {
        PayAgent agent = new PayAgent();
        // onApplicationCreate runs before every other call on the agent, as an application's
        // startup would.
        agent.onApplicationCreate(app);
        println("pay: " + agent.getType(app) + " " + agent.getVersion(app) + ", SDK app id " + VivoUnionSDK.getAppId());
        // One PayListener receives the login, pay, missing-order and quit results, so its prints
        // tell which callback fired.
        PayListener listener = new PayListener();
        VivoUnionSDK.signIn("player1", "openId-1", 20);
        agent.login(activity, listener);
        idle(0);
        // Arguments in order: pay code, CP order id, platform order id, product name, product
        // description and price, the price passed as the text 600.
        agent.pay(activity, new DetailedPayInfo("gem100", "cp-1001", "plat-1001", "100 gems", "100 gems", "600"), listener);
        idle(0);
        agent.checkMissingOrders(activity, listener);
        idle(0);
        println("pay: missing orders checked");
        agent.quit(activity, listener);
        // The latest alert dialog, the one quit has just shown, has its positive button pressed.
        // If quit showed none, getLatestAlertDialog returns null and this line throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * Shows an error dialog and reads it back. It then fills the two input fields of an edit
     * dialog by resource name and presses its confirm button; the input listener prints both
     * values and starts the animated dismiss.
     */
    private void dialogs() {
        StatusAlertDialog error = new StatusAlertDialog(activity, StatusAlertDialog.TYPE_ERROR)
                .setTitleText("出错了").setContentText("网络连接失败");
        error.show();
        println("dialog: error dialog showing: " + error.isShowing() + ", title " + error.getTitle());
        error.dismiss();

        StatusAlertDialog edit = new StatusAlertDialog(activity, StatusAlertDialog.TYPE_EDIT)
                .setTitleText("兑换").setInputListener(new OnInputConfirmListener() {
                    @Override
                    public void onInputConfirm(StatusAlertDialog dialog, String str, String num) {
                        println("dialog: edit confirmed with '" + str + "' and '" + num + "'");
                        dialog.dismissAnimated();
                    }
                });
        // show comes first so the dialog's content exists when its views are looked up by id.
        edit.show();
        ((EditText) edit.findViewById(id("bb_dialog_input_str_edit"))).setText("GIFT2026");
        ((EditText) edit.findViewById(id("bb_dialog_input_num_edit"))).setText("3");
        edit.findViewById(id("bb_dialog_confirm_button")).performClick();
        // One second of looper time lets the dismiss animation run, and lets the dismiss posted at
        // its end execute, before isShowing is read.
        idle(1);
        println("dialog: edit dialog showing after confirm: " + edit.isShowing());
    }

    /**
     * Looks up an id by resource name in the activity's package. getIdentifier returns 0 for an
     * unknown name and findViewById(0) then yields null, so the caller's cast and setText would
     * throw.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Moves the paused main looper's clock forward by the given seconds and runs every task due
     * within that span; 0 runs only the tasks already due.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void println(String line) {
        System.out.println("[host] " + line);
    }

    /**
     * Both factories return listeners that only print each callback, tagged with the step name so
     * the output shows which plug-in reported it.
     */
    private static IECInitListener initListener(final String name) {
        return new IECInitListener() {
            @Override
            public void onSuccess() {
                println(name + ": init success");
            }

            @Override
            public void onFail(ECAdError error) {
                println(name + ": init failed " + error.getCode() + " " + error.getMsg());
            }
        };
    }

    private static IECAdListener adListener(final String name) {
        return new IECAdListener() {
            @Override
            public void onAdReady() {
                println(name + ": onAdReady");
            }

            @Override
            public void onAdShow() {
                println(name + ": onAdShow");
            }

            @Override
            public void onAdClick() {
                println(name + ": onAdClick");
            }

            @Override
            public void onAdDismissed() {
                println(name + ": onAdDismissed");
            }

            @Override
            public void onAdFailed(ECAdError error) {
                println(name + ": onAdFailed " + error.getCode() + " " + error.getMsg());
            }
        };
    }

    /**
     * One class implements four result interfaces. The two onSuccess methods are told apart by
     * parameter type, and onSuccess(PaymentResultInfo) answers both pay and missing-reward
     * results. Likewise one onFailure serves login, pay and missing-reward, and one onCancel
     * serves pay and quit.
     */
    private static class PayListener implements IECELoginResultListener, IECEPayResultListener,
            IMissingRewardResultListener, IECQuitResultListener {

        @Override
        public void onSuccess(UserInfo userInfo) {
            println("pay: logged in " + userInfo.getUserName() + " (" + userInfo.getOpenId() + ")");
        }

        @Override
        public void onSuccess(PaymentResultInfo info) {
            println("pay: paid " + info.getPayCode() + " for order " + info.getCpOrderId() + " (" + info.getProductName() + ")");
        }

        @Override
        public void onFailure(String msg) {
            println("pay: failure " + msg);
        }

        @Override
        public void onCancel() {
            println("pay: cancel");
        }

        @Override
        public void onQuit() {
            println("pay: quit confirmed in the exit dialog");
        }
    }
}
