// Stand-in for vivo's ad SDK (not shipped; a real app brings the SDK): its log switch.
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {

    private static boolean sEnableLog;

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    public static boolean isEnableLog() {
        return sEnableLog;
    }

    public static void d(String msg) {
        if (sEnableLog) {
            Log.d("VivoAd", msg);
        }
    }
}
