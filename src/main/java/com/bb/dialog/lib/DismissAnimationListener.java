/*
 * An animation listener that works only when the animation ends. It hides the dialog's content
 * view and posts dismiss on that view's queue.
 */
package com.bb.dialog.lib;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the dialog once its modal-out animation has run.
 */
class DismissAnimationListener implements Animation.AnimationListener {

    private final StatusAlertDialog dialog;

    DismissAnimationListener(StatusAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding the content first keeps the animation's last frame off screen until the posted
        // dismiss runs.
        dialog.contentView.setVisibility(View.GONE);
        // Dismissing inside the animation callback would detach the view while it is drawn.
        dialog.contentView.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
