/*
 * Shows a StatusAlertDialog notice built from the given texts. It records in the "bb_notice"
 * preferences that a notice was shown, so a later call with isOnlyOne set returns without showing
 * anything. The exit button, and with isExitGame also the confirm button, share one listener that
 * finishes the activity and kills the process.
 */
package com.recy.sloit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.bb.dialog.lib.OnDialogClickListener;
import com.bb.dialog.lib.StatusAlertDialog;

/**
 * Shows the notice dialog.
 */
public class BBNoticeUtil {

    private static final String PREFS_NAME = "bb_notice";
    private static final String KEY_SHOWN  = "is_shown";

    public static void showDialog(final Activity activity, String title, String content, boolean isExitGame,
                                  boolean isOnlyOne, String confirmText, boolean isShowExitBtn, String exitBtnText) {
        SharedPreferences sp = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The flag is written after every shown notice, not only after isOnlyOne ones. A once-only
        // call therefore also skips when any earlier notice was shown.
        if (isOnlyOne && sp.getBoolean(KEY_SHOWN, false)) {
            return;
        }
        OnDialogClickListener exitListener = new OnDialogClickListener() {
            @Override
            public void onClick(StatusAlertDialog dialog) {
                exitGame(activity);
            }
        };
        StatusAlertDialog dialog = new StatusAlertDialog(activity)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText(TextUtils.isEmpty(confirmText) ? null : confirmText);
        if (isShowExitBtn) {
            // A missing or empty exitBtnText falls back to the fixed label on this line.
            dialog.setCancelText(TextUtils.isEmpty(exitBtnText) ? "退出游戏" : exitBtnText).setCancelListener(exitListener);
        }
        if (isExitGame) {
            dialog.setConfirmListener(exitListener);
            // Back press and touches outside no longer close the dialog, so the notice stays until
            // a button ends the process.
            dialog.setCancelable(false);
        }
        dialog.show();
        // The flag is set only after show returns; apply saves it in the background.
        sp.edit().putBoolean(KEY_SHOWN, true).apply();
    }

    private static void exitGame(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
