/*
 * Base for banner slots. It gives load and isReady fixed answers and offers genLayoutParams, which
 * subclasses call to size the container from the show params.
 */
package com.ec.union.ad.sdk.platform.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;

/**
 * Base of the banner slots. Banners need no preload: load does nothing and isReady is true.
 */
public abstract class BaseBanner implements IECAd {

    @Override
    public void load(Activity activity, ViewGroup container, String posId, JSONObject showParam, IECAdListener adListener) {

    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Sizes the container: widthSizePercent of the screen width (default 100) and a bottom margin
     * of YOffsetPercent of the screen height (default 0).
     */
    protected void genLayoutParams(ViewGroup container, JSONObject showParam) {
        // Example on a 1080 by 1920 pixel screen: widthSizePercent "50" gives a width of 540, and
        // YOffsetPercent "10" gives a bottom margin of 192.
        float widthSizePercent = parsePercent(showParam, "widthSizePercent", 100);
        float yOffsetPercent = parsePercent(showParam, "YOffsetPercent", 0);
        DisplayMetrics dm = container.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // A container with no params yet gets MATCH_PARENT by WRAP_CONTENT margin params; existing
        // params keep their height.
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = (int) (widthSizePercent / 100 * dm.widthPixels);
        // Params that are not MarginLayoutParams get the width but no bottom margin.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = (int) (yOffsetPercent / 100 * dm.heightPixels);
        }
        container.setLayoutParams(lp);
    }

    private static float parsePercent(JSONObject showParam, String key, float def) {
        // optString turns a number into text and gives an empty string for a missing key. So 50
        // and "50" both work, while a missing key, a null showParam or text that fails to parse
        // returns the default.
        String str = showParam == null ? null : showParam.optString(key);
        if (!Ut.isStringEmpty(str)) {
            try {
                return Float.parseFloat(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }
}
