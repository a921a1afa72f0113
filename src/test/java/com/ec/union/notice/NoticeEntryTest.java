/*
 * Robolectric tests for the notice Entry. init with JSON params reports success, or failure 112
 * when the needed classes cannot be loaded. onActivityCreate schedules one notice that appears
 * fifteen seconds after the first activity, on the activity resumed last. Entry keeps a static
 * isInitCreate flag and NoticeUt a static localJsObj, so each test resets both to start as a new
 * process would. The dialog's texts, exit button and exit behaviour follow the params. When the
 * params turn the notice off, the local settings decide.
 */
package com.ec.union.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECInitListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdc.sdy.sxc.ResourceLookup;

@RunWith(RobolectricTestRunner.class)
public class NoticeEntryTest {

    private final List<String> initResults = new ArrayList<>();

    @Before
    public void resetProcessState() throws Exception {
        // One notice per process: each test starts as a new process would.
        Field initCreate = Entry.class.getDeclaredField("isInitCreate");
        // The field is private static, so reflection is needed. Setting it to true is the state
        // that lets the next onActivityCreate schedule a notice again.
        initCreate.setAccessible(true);
        initCreate.set(null, true);
        // Cleared, so the settings come from the shipped file unless a test assigns them.
        NoticeUt.localJsObj = null;
    }

    private Entry init(String params) throws Exception {
        return init(RuntimeEnvironment.getApplication(), params);
    }

    private Entry init(Context context, String params) throws Exception {
        Entry entry = new Entry();
        entry.init(context, new JSONObject(params), new IECInitListener() {
            @Override
            public void onSuccess() {
                initResults.add("success");
            }

            @Override
            public void onFail(ECAdError error) {
                initResults.add("fail " + error.getCode());
            }
        });
        return entry;
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Dialog dialog, String id) {
        TextView view = dialog.findViewById(ResourceLookup.id(dialog.getContext(), id));
        // Returns null for a view that is not visible, so assertNull means the view is hidden, not
        // that its text is empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void showsParamsNoticeFifteenSecondsAfterFirstActivityOnLatestActivity() throws Exception {
        Entry entry = init("{is_show_notice:true, title:'T', content:'C', confirm_text:'OK'}");
        assertEquals("[success]", initResults.toString());

        entry.onActivityCreate(activity());
        // Created and started but not resumed yet. It is resumed just before the notice is due,
        // which makes it the latest activity.
        ActivityController<Activity> latest = Robolectric.buildActivity(Activity.class).create().start();
        idle(14);
        // Fourteen seconds after the first activity nothing is shown yet.
        assertNull(ShadowDialog.getLatestDialog());
        entry.onActivityCreate(activity());
        latest.resume();
        // The second onActivityCreate neither restarted the fifteen seconds nor added a notice:
        // one more second is enough.
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity resumed last, not either activity passed to
        // onActivityCreate.
        assertSame(latest.get(), ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("T", text(dialog, "bb_dialog_title_text"));
        assertEquals("C", text(dialog, "bb_dialog_content_text"));
        assertEquals("OK", text(dialog, "bb_dialog_confirm_button"));
        // Without is_show_exit_btn the exit button is hidden.
        assertNull(text(dialog, "bb_dialog_cancel_button"));

        // A later activity schedules no second notice.
        idle(30);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void initFailsWith112WithoutNoticeUtil() throws Exception {
        init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                // A class loader with no parent can load only the platform's core classes, not the
                // app's, so init fails with 112.
                return new ClassLoader(null) {
                };
            }
        }, "{is_show_notice:true}");
        assertEquals("[fail 112]", initResults.toString());
    }

    @Test
    public void localSettingsDecideWhenParamsDoNot() throws Exception {
        Entry entry = init("{is_show_notice:false, title:'params'}");
        entry.onActivityCreate(activity());
        idle(15);
        assertNull("the shipped settings file says is_show_notice false", ShadowDialog.getLatestDialog());

        resetProcessState();
        // After another reset, local settings that turn the notice on win over params that turned
        // it off, and their title and content are shown.
        NoticeUt.localJsObj = new JSONObject("{is_show_notice:true, title:'local', content:'text'}");
        entry.onActivityCreate(activity());
        idle(15);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("local", text(dialog, "bb_dialog_title_text"));
        assertEquals("text", text(dialog, "bb_dialog_content_text"));
    }

    @Test
    public void confirmClosesAndExitButtonExits() throws Exception {
        Entry entry = init("{is_show_notice:true, title:'T', is_show_exit_btn:true, exit_btn_text:'Quit'}");
        Activity activity = activity();
        entry.onActivityCreate(activity);
        idle(15);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Quit", text(dialog, "bb_dialog_cancel_button"));
        dialog.findViewById(ResourceLookup.id(activity, "bb_dialog_confirm_button")).performClick();
        idle(1);
        assertFalse(dialog.isShowing());
        // Confirm alone closes the notice and leaves the activity running.
        assertFalse(activity.isFinishing());

        resetProcessState();
        Activity next = activity();
        entry.onActivityCreate(next);
        idle(15);
        ShadowDialog.getLatestDialog().findViewById(ResourceLookup.id(next, "bb_dialog_cancel_button")).performClick();
        // The exit button finishes the activity the notice was shown on.
        assertTrue(next.isFinishing());
    }

    @Test
    public void exitGameCanNotBeCancelledAndOnlyOneShowsOnce() throws Exception {
        Entry entry = init("{is_show_notice:true, title:'T', is_exit_game:true, is_only_one:true}");
        Activity activity = activity();
        entry.onActivityCreate(activity);
        idle(15);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        idle(1);
        // Back press does not close an is_exit_game notice.
        assertTrue(dialog.isShowing());
        dialog.findViewById(ResourceLookup.id(activity, "bb_dialog_confirm_button")).performClick();
        // With is_exit_game the confirm button exits too.
        assertTrue(activity.isFinishing());

        resetProcessState();
        entry.onActivityCreate(activity());
        idle(15);
        // With is_only_one, the saved shown flag stops a second notice even after the static state
        // is reset.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
