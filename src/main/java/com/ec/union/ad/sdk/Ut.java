/*
 * Small static helpers shared by the plug-ins: string emptiness, class lookup by name, logging
 * under one tag, and dp-to-pixel conversion.
 */
package com.ec.union.ad.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Helpers shared by the plug-ins.
 */
public class Ut {

    private static final String TAG = "ECAdSdk";

    public static boolean isStringEmpty(String str) {
        // Only null and zero length count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    /**
     * The class of that name, or null when it can't be loaded.
     */
    public static Class<?> getCls(ClassLoader classLoader, String clsName) {
        try {
            // false loads the class without running its static initialisers, and catching
            // Throwable also turns linkage errors into null.
            return Class.forName(clsName, false, classLoader);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 3.3 dp at density 3 is 9.9, plus 0.5 is
        // 10.4, giving 10 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
