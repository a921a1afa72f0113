/*
 * Loads one native ad through VivoNativeAd and draws it as a self-built image card near the bottom
 * of a container. show clears the old state, reads layout percentages from showParam and starts
 * loading. onADLoaded keeps the first response, reports ready and calls setVisibility.
 * setVisibility draws the card through showAD only when the container is visible and empty and a
 * response and activity are present. showAD sizes the card from the screen width, loads the image
 * and ad mark through ImageLoadTask, and registers the card with the response. Loading and drawing
 * both start from show; load is empty.
 */
package com.ec.union.vivoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

import org.json.JSONObject;

public class Feed implements IECAd {


    /**
     * Replaced on every show; its listener writes into this instance's shared fields.
     */
    private VivoNativeAd mVivoNativeAd;
    private Activity     mActivity;
    /**
     * Set by onADLoaded and cleared by show; isReady and the draw check in setVisibility both
     * depend on it.
     */
    private NativeResponse mNativeResponse;
    private ViewGroup mContainner;

    /**
     * Card width as a percent of screen width, where 100 means full width. These three fields are
     * only overwritten when showParam has the key, so an absent key keeps the value from an
     * earlier show rather than the default.
     */
    private float                    mWidthSizePercent = 100;
    private float                    mYOffsetPercent   = 0;
    /*视屏宽高比例*/
    private float                    mAspectRatio      = 1.78f;
    private JSONObject               mShowParam;
    private boolean                  mVisibility       = true;
    /**
     * The anonymous listener reads this field when a callback fires, so it reports to the listener
     * passed to the latest show.
     */
    private IECAdListener            hbAdListener;


    /**
     * Does nothing; show both loads and displays.
     */
    @Override
    public void load(Activity activity, ViewGroup container, String posId, JSONObject showParam, IECAdListener adListener) {

    }

    @Override
    public boolean isReady() {
        // True from a successful onADLoaded until the next show resets the response.
        return mNativeResponse != null;
    }

    @Override
    public void show(Activity activity, ViewGroup container, String posId, JSONObject showParam, IECAdListener adListener) {
        // Empties the previous container before switching, so the old ad does not stay on screen
        // there, and drops the old response, so only the new load is reported ready and drawn.
        if (mContainner != null) {
            mContainner.removeAllViews();
        }
        mNativeResponse = null;
        mContainner = container;
        mActivity = activity;
        hbAdListener = adListener;
        mShowParam = showParam;
        // A value that does not parse is printed and leaves the previous offset unchanged.
        String YOffsetPercentStr = showParam.optString(Config.Y_OFFSET_PERCENT);
        if (!Ut.isStringEmpty(YOffsetPercentStr)) {
            try {
                mYOffsetPercent = Float.parseFloat(YOffsetPercentStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String widthSizePercentStr = showParam.optString(Config.WIDTH_SIZE_PERCENT);
        if (!Ut.isStringEmpty(widthSizePercentStr)) {
            try {
                mWidthSizePercent = Float.parseFloat(widthSizePercentStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String aspectRatioStr = showParam.optString(Config.ASPECT_RATIO);
        if (!Ut.isStringEmpty(aspectRatioStr)) {
            try {
                mAspectRatio = Float.parseFloat(aspectRatioStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the position id is passed to the SDK; all sizing is done locally in showAD.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(posId);
        mVivoNativeAd = new VivoNativeAd(mActivity, builder.build(), new NativeAdListener() {


            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // A null or empty list is reported as a failure with a fixed message.
                if (list != null && list.size() > 0) {
                    // Only the first response is used; any others are ignored.
                    mNativeResponse = list.get(0);
                    if (hbAdListener != null) {
                        hbAdListener.onAdReady();
                    }
                    // Reapplies the current flag. If it is visible, this draws the card at once;
                    // if it is hidden, drawing waits for setVisibility(true).
                    setVisibility(mVisibility);
                } else {
                    if (hbAdListener != null) {
                        hbAdListener.onAdFailed(new ECAdError("vivo 获取的原生广告素材为空"));
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (hbAdListener != null) {
                    hbAdListener.onAdFailed(new ECAdError(adError.getErrorCode(), adError.getErrorMsg()));
                }
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                if (hbAdListener != null) {
                    hbAdListener.onAdClick();
                }

                // After a click the container is emptied but the response kept, so a later
                // setVisibility(true) finds the container empty and draws the card again.
                if (mContainner != null) {
                    mContainner.removeAllViews();
                }
            }
        });

        // The result arrives asynchronously through the listener above.
        mVivoNativeAd.loadAd();

    }


    /**
     * Expects mNativeResponse and mContainner to be non-null, which the check in setVisibility
     * ensures.
     */
    private void showAD(Activity context) {
        Ut.logI("showAD AdType:" + mNativeResponse.getAdType()
                + " Title:" + mNativeResponse.getTitle() +
                " Desc:" + mNativeResponse.getDesc());

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, an 80% width on a 1080-pixel screen gives a width of 864, and with aspect
        // 1.78 the height is 864 / 1.78 = 485.
        int width = (int) (mWidthSizePercent / 100 * dm.widthPixels);
        int height = (int) (width / mAspectRatio);

        Ut.logI(" view width:" + width + "height:" + height);

        // The offset is a percent of the free vertical space. With a 1920-pixel screen, a
        // 485-pixel card and 10%: 0.1 × 1435 = 143 pixels above the bottom. 0 keeps the card at
        // the bottom edge, and 100 puts its top at the screen top.
        int bottomMargin = (int) (mYOffsetPercent / 100 * (dm.heightPixels - height));

        Ut.logI(" bottomMargin:" + bottomMargin);
        String imgUrl = null;

        if (mNativeResponse.getImgUrl() != null) {
            Ut.logI("getImgUrl size:" + mNativeResponse.getImgUrl().size());

            // A URL is taken only when the list is non-empty and its size is not 3; otherwise
            // imgUrl stays null.
            if (mNativeResponse.getImgUrl().size() > 0 && mNativeResponse.getImgUrl().size() != 3) {
                imgUrl = mNativeResponse.getImgUrl().get(0);
            }
        } else {
            Ut.logI("getImgUrl is empty.");
        }

        // Without an image URL nothing is added and nothing is registered. The container stays
        // empty, so each later setVisibility(true) tries showAD again.
        if (!Ut.isStringEmpty(imgUrl)) {

            // A full-size wrapper, so the bottom and centre rules below position the card within
            // the container.
            RelativeLayout viewGroup = new RelativeLayout(context);
            mContainner.addView(viewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            RelativeLayout layout = new RelativeLayout(context);
            // The is_show_feed_bg_color key picks white, and the default is transparent.
            if (mShowParam.optBoolean(Config.IS_SHOW_FEED_BG_COLOR, false)) {
                layout.setBackgroundColor(Color.WHITE);
            } else {
                layout.setBackgroundColor(Color.TRANSPARENT);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = bottomMargin;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            viewGroup.addView(layout, params);

            // The inner image is sized relative to the card, using its own keys with defaults 100
            // and 1.78; these are parsed again on each draw and not stored.
            float widthPercent = 100;
            String widthPercentStr = mShowParam.optString(Config.FEED_WIDTH_PERCENT);
            if (!TextUtils.isEmpty(widthPercentStr)) {
                try {
                    widthPercent = Float.parseFloat(widthPercentStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            float aspectRatio = 1.78f;
            String aspectRatioStr = mShowParam.optString(Config.FEED_ASPECT_RATIO);
            if (!TextUtils.isEmpty(aspectRatioStr)) {
                try {
                    aspectRatio = Float.parseFloat(aspectRatioStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // For example, a card 864 pixels wide at 50% gives an image 432 wide and 432 / 1.78 =
            // 242 high.
            int imgWidth = (int) ((widthPercent / 100) * width);
            int imgHeight = (int) (imgWidth / aspectRatio);

            RelativeLayout imgHostView = new RelativeLayout(context);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                    imgWidth, imgHeight);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imgParams.bottomMargin = 0;
            imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(imgHostView, imgParams);

            final ImageView imgPlayView = new ImageView(context);
            imgHostView.addView(imgPlayView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The image arrives later through onRecived and is only then set on the view.
            new ImageLoadTask(context, imgUrl, new ImageLoadTask.IImageLoadRecivedListener() {
                @Override
                public void onRecived(Drawable drawable) {
                    imgPlayView.setImageDrawable(drawable);
                }
            }).execute();

            // The ad label uses the first available of the mark image (as its background), the
            // mark text, the ad tag, or a fixed text. It is 30 dp high, at the bottom left of the
            // image.
            final TextView adTipsView = new TextView(context);
            adTipsView.setBackgroundColor(Color.WHITE);
            adTipsView.setTextColor(Color.LTGRAY);
            int adTipsTextHeight = Ut.dip2px(context, 30);
            RelativeLayout.LayoutParams paramsTips = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, adTipsTextHeight);
            paramsTips.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsTips.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


            if (!Ut.isStringEmpty(mNativeResponse.getAdMarkUrl())) {
                new ImageLoadTask(context, mNativeResponse.getAdMarkUrl(), new ImageLoadTask.IImageLoadRecivedListener() {
                    @Override
                    public void onRecived(Drawable drawable) {
                        adTipsView.setBackground(drawable);
                    }
                }).execute();

            } else if (!Ut.isStringEmpty(mNativeResponse.getAdMarkText())) {
                adTipsView.setText(mNativeResponse.getAdMarkText());
            } else if (!Ut.isStringEmpty(mNativeResponse.getAdTag())) {
                adTipsView.setText(mNativeResponse.getAdTag());
            } else {
                adTipsView.setText("广告");
            }
            imgHostView.addView(adTipsView, paramsTips);
            // Registers the card, image and label together, with the response; this is only
            // reached when an image URL was found.
            mNativeResponse.registerView(layout, null);

        }

    }

    /**
     * The flag is stored even while there is no container; the next show and onADLoaded apply it.
     */
    @Override
    public void setVisibility(boolean visibility) {
        this.mVisibility = visibility;
        if (mContainner != null) {
            if (mVisibility) {
                Ut.logI("vivo feed setVisibility VISIBLE");
                mContainner.setVisibility(View.VISIBLE);
                // Skipped when the container already has children, so repeated calls do not stack
                // copies of the card.
                if (mContainner.getChildCount() == 0 && mNativeResponse != null && mActivity != null) {
                    showAD(mActivity);
                }
            } else {
                Ut.logI("vivo feed setVisibility GONE");
                mContainner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    /**
     * Does nothing; the container, response and SDK object stay referenced.
     */
    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {

    }

}
