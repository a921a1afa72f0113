/*
 * Starts a wheel spinning when one is set; a null wheel is ignored.
 */
package com.bb.dialog.lib;

import android.content.Context;

/**
 * Keeps the progress dialog's wheel spinning.
 */
public class ProgressWheelHelper {

    public ProgressWheelHelper(Context context) {
    }

    public void setProgressWheel(ProgressWheel progressWheel) {
        if (progressWheel != null) {
            progressWheel.spin();
        }
    }
}
