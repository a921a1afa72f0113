/*
 * Logs pay-side messages at debug and info level under one tag.
 */
package com.ec.union.ecu.spg.tool;

import android.util.Log;

public class LogTool {

    private static final String TAG = "ECUnionPay";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
