/*
 * Fades a StatusAlertDialog's window by setting the window alpha from the animation's interpolated
 * time on every frame.
 */
package com.bb.dialog.lib;

import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Fades the dialog's window out while it is dismissing.
 */
class ButtonCancelAnimation extends Animation {

    private final StatusAlertDialog dialog;

    ButtonCancelAnimation(StatusAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // getWindow can be null, in which case the frame is skipped.
        if (dialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        // Alpha falls linearly: at 0.25 the window is at 0.75, and at the end it is fully
        // transparent.
        wlp.alpha = 1 - interpolatedTime;
        dialog.getWindow().setAttributes(wlp);
    }
}
