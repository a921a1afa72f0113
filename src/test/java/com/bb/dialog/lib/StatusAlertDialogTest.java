/*
 * Robolectric tests for StatusAlertDialog that find its views by name through ResourceLookup. They
 * check what each dialog type shows, how the confirm, cancel and input listeners are called, and
 * how switching type on a shown dialog swaps the visible frame and starts its animations. Closing
 * waits for an exit animation that runs on the paused main looper. The tests advance the looper
 * with idleFor, so a dialog that still shows right after a cancel and is gone after a second of
 * looper time proves the delay.
 */
package com.bb.dialog.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdc.sdy.sxc.ResourceLookup;

@RunWith(RobolectricTestRunner.class)
public class StatusAlertDialogTest {

    /**
     * Frame view names in type order. The frame at index i is expected visible only for the type
     * whose value is i + 1.
     */
    private static final String[] FRAMES = {"bb_dialog_error_frame", "bb_dialog_success_frame",
            "bb_dialog_warning_frame", "bb_dialog_custom_image", "bb_dialog_progress_dialog", "bb_dialog_edit_frame"};

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View view(StatusAlertDialog dialog, String id) {
        return dialog.findViewById(ResourceLookup.id(activity, id));
    }

    private String text(StatusAlertDialog dialog, String id) {
        // Buttons are read through this too, since only a TextView cast is needed.
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private StatusAlertDialog show(int type) {
        StatusAlertDialog dialog = new StatusAlertDialog(activity, type)
                .setTitleText("Title").setContentText("<b>Body</b>").setConfirmText("Yes").setCancelText("No")
                .setCustomIcon(new ColorDrawable(0xFF00FF00));
        dialog.show();
        return dialog;
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every posted or delayed task that
        // falls due, such as animation-end callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void eachTypeShowsItsTextsAndOnlyItsFrame() {
        for (int type = StatusAlertDialog.TYPE_ERROR; type <= StatusAlertDialog.TYPE_EDIT; type++) {
            StatusAlertDialog dialog = show(type);
            assertTrue(dialog.isShowing());
            assertEquals("Title", text(dialog, "bb_dialog_title_text"));
            // The progress type hides the content and both buttons (see
            // progressHidesButtonsAndContentAndSpins), so only its title is compared.
            if (type != StatusAlertDialog.TYPE_PROGRESS) {
                assertEquals("Body", text(dialog, "bb_dialog_content_text"));
                assertEquals("Yes", text(dialog, "bb_dialog_confirm_button"));
                assertEquals("No", text(dialog, "bb_dialog_cancel_button"));
                assertEquals(View.VISIBLE, view(dialog, "bb_dialog_cancel_button").getVisibility());
            }
            for (int i = 0; i < FRAMES.length; i++) {
                // The failure message names the type and the frame. For each type exactly one
                // frame, the one at index type - 1, may be visible.
                assertEquals(type + " " + FRAMES[i], i == type - 1, view(dialog, FRAMES[i]).getVisibility() == View.VISIBLE);
            }
            // Dismissed before the next type is shown, so each iteration checks only its own
            // dialog.
            dialog.dismiss();
        }
    }

    @Test
    public void confirmAndCancelReachTheirListeners() {
        final List<String> calls = new ArrayList<>();
        StatusAlertDialog dialog = show(StatusAlertDialog.TYPE_EDIT);
        dialog.setConfirmListener(new OnDialogClickListener() {
            @Override
            public void onClick(StatusAlertDialog d) {
                // The expected "confirm Title" shows the listener receives this very dialog, with
                // its title readable through getTitle.
                calls.add("confirm " + (d == null ? null : d.getTitle()));
            }
        }).setCancelListener(new OnDialogClickListener() {
            @Override
            public void onClick(StatusAlertDialog d) {
                calls.add("cancel");
            }
        }).setInputListener(new OnInputConfirmListener() {
            @Override
            public void onInputConfirm(StatusAlertDialog d, String str, String num) {
                calls.add("input " + str + " " + num);
            }
        });
        ((EditText) view(dialog, "bb_dialog_input_str_edit")).setText("name");
        ((EditText) view(dialog, "bb_dialog_input_num_edit")).setText("42");
        view(dialog, "bb_dialog_confirm_button").performClick();
        view(dialog, "bb_dialog_cancel_button").performClick();
        // One confirm click runs the confirm listener before the input listener, which gets both
        // edit texts. With listeners set, neither click closes the dialog, even after a second of
        // looper time.
        assertEquals("[confirm Title, input name 42, cancel]", calls.toString());
        idle(1000);
        assertTrue(dialog.isShowing());

        // A confirm listener alone keeps the dialog open; without a cancel listener, cancel
        // dismisses with the animation.
        StatusAlertDialog plain = show(StatusAlertDialog.TYPE_NONE);
        plain.setConfirmListener(new OnDialogClickListener() {
            @Override
            public void onClick(StatusAlertDialog d) {
                calls.add("plain confirm");
            }
        });
        view(plain, "bb_dialog_confirm_button").performClick();
        idle(1000);
        assertTrue(plain.isShowing());
        view(plain, "bb_dialog_cancel_button").performClick();
        // It still shows right after the click; only the looper time below lets the exit animation
        // finish and close it.
        assertTrue(plain.isShowing());
        idle(1000);
        assertFalse(plain.isShowing());
    }

    @Test
    public void setTypeWhileShownSwitchesFrameAndPlaysEntrance() {
        StatusAlertDialog dialog = show(StatusAlertDialog.TYPE_ERROR);
        // Changing type on a shown dialog takes effect at once, with no looper time: the old frame
        // is hidden and the new frame's entrance animations are attached.
        dialog.setType(StatusAlertDialog.TYPE_SUCCESS);
        assertEquals(View.GONE, view(dialog, "bb_dialog_error_frame").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "bb_dialog_success_frame").getVisibility());
        assertNotNull(view(dialog, "bb_dialog_success_tick").getAnimation());
        assertNotNull(view(dialog, "bb_dialog_mask_right").getAnimation());

        // Switching back works the same way and starts the error frame's animation.
        dialog.setType(StatusAlertDialog.TYPE_ERROR);
        assertEquals(View.GONE, view(dialog, "bb_dialog_success_frame").getVisibility());
        assertNotNull(view(dialog, "bb_dialog_error_x").getAnimation());
    }

    @Test
    public void progressHidesButtonsAndContentAndSpins() {
        StatusAlertDialog dialog = show(StatusAlertDialog.TYPE_PROGRESS);
        assertEquals(View.GONE, view(dialog, "bb_dialog_confirm_button").getVisibility());
        assertEquals(View.GONE, view(dialog, "bb_dialog_cancel_button").getVisibility());
        assertEquals(View.GONE, view(dialog, "bb_dialog_content_text").getVisibility());
        // The wheel is already spinning as soon as the progress dialog is shown.
        assertTrue(((ProgressWheel) view(dialog, "bb_dialog_progressWheel")).isSpinning());
    }

    @Test
    public void cancelEndsAfterModalOut() {
        StatusAlertDialog cancelled = show(StatusAlertDialog.TYPE_NONE);
        cancelled.cancel();
        // cancel() also goes through the exit animation, so the dialog closes only after looper
        // time passes.
        assertTrue(cancelled.isShowing());
        idle(1000);
        assertFalse(cancelled.isShowing());
    }
}
