/*
 * Loads an animation resource by id through AnimationUtils; an unknown id throws
 * Resources.NotFoundException.
 */
package com.bb.dialog.lib;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
