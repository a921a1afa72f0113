/*
 * Holds the constants shared by the vivoad adapter classes: the name and version Entry reports,
 * the SDK class whose presence Entry checks, the permissions it declares, the JSON keys read from
 * init and show params, and the error message texts.
 */
package com.ec.union.vivoad;

public class Config {
    public static final String PLATFORM_NAME = "vivoad";
    /**
     * Reported as sdkVer and put into the init error messages.
     */
    public static final String PLATFORM_VER  = "3.9.0.0";
    public static final String CLS_NM        = "com.vivo.mobilead.manager.VivoAdManager";

    public static final String[] PLATFORM_PERMISSION = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static final String AD_FLAG                = ":";
    public static final String APP_ID                 = "appId";
    public static final String IS_DEBUG               = "isDebug";
    public static final String AD_MAIN_CLS_NOT_EXIST  = "找不到jar主类...";
    public static final String AD_PARAM_EMPTY         = "初始化参数为空...";
    public static final String Y_OFFSET_PERCENT       = "YOffsetPercent";
    public static final String WIDTH_SIZE_PERCENT     = "widthSizePercent";
    public static final String ASPECT_RATIO           = "aspectRatio";
    /**
     * Read from showParam by Banner and by Feed.show.
     */
    public static final String BANNER_REFRESH_TIME_KEY       = "refreshTime";
    public static final String SPLASH_FETCH_TIMEOUT_KEY      = "fetchTimeout";
    public static final String SPLASH_TITLE_KEY              = "splashTitle";
    public static final String SPLASH_DESC_KEY               = "splashDesc";

    /**
     * Read from showParam in Feed.showAD to style and size the inner image.
     */
    public static final String IS_SHOW_FEED_BG_COLOR         = "is_show_feed_bg_color";
    public static final String FEED_WIDTH_PERCENT            = "feed_width_percent";
    public static final String FEED_ASPECT_RATIO             = "feed_aspect_ratio";


}
