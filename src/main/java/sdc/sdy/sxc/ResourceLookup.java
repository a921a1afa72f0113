/*
 * Resolves resource IDs at run time by name through Resources.getIdentifier, looking only in the
 * context's own package. Each public method fixes the resource type. A name that is not found
 * gives 0, which callers have to handle.
 */
package sdc.sdy.sxc;

import android.content.Context;

/**
 * Finds the app's own resources by name, so that the library needs no R class.
 */
public class ResourceLookup {

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    public static int anim(Context context, String name) {
        return get(context, name, "anim");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
