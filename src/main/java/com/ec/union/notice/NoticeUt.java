/*
 * Every getter goes through getLocalJsObj, which fills the static cache on the first call; later
 * calls reuse it, whatever context they pass.
 */
package com.ec.union.notice;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The app's local notice settings, read once from a JSON file in its assets. A missing file or key
 * reads as false or empty.
 */
public class NoticeUt {

    private static final String SETTINGS_FILE = "notice.json";

    /**
     * Static and package-private, so the cache lasts as long as the class and code in this package
     * can set or clear it; null means not yet read.
     */
    static JSONObject localJsObj;

    private static JSONObject getLocalJsObj(Context context) {
        if (localJsObj == null) {
            // The empty object is cached before the read, so a missing or bad file leaves it empty
            // and the read is never tried again.
            localJsObj = new JSONObject();
            try {
                InputStream in = context.getAssets().open(SETTINGS_FILE);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len;
                    // Bytes are gathered in 1 KB chunks and decoded only at the end, so a UTF-8
                    // character split across two chunks still decodes correctly.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    localJsObj = new JSONObject(out.toString("UTF-8"));
                } finally {
                    // The stream is closed even when reading or parsing throws.
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return localJsObj;
    }

    /**
     * optBoolean also accepts the strings "true" and "false" in any case; any other value reads as
     * false.
     */
    public static boolean isShowNotice(Context context) {
        return getLocalJsObj(context).optBoolean("is_show_notice");
    }

    public static String getTitle(Context context) {
        return getLocalJsObj(context).optString("title");
    }

    public static String getContent(Context context) {
        return getLocalJsObj(context).optString("content");
    }

    public static boolean isExitGame(Context context) {
        return getLocalJsObj(context).optBoolean("is_exit_game");
    }

    public static boolean isOnlyOne(Context context) {
        return getLocalJsObj(context).optBoolean("is_only_one");
    }

    public static String getConfirmText(Context context) {
        return getLocalJsObj(context).optString("confirm_text");
    }

    public static boolean isShowExitBtn(Context context) {
        return getLocalJsObj(context).optBoolean("is_show_exit_btn");
    }

    public static String getExitBtnText(Context context) {
        return getLocalJsObj(context).optString("exit_btn_text");
    }
}
