/*
 * Shows a banner ad in a caller-supplied container through VivoBannerAd and passes its SDK events
 * on to an IECAdListener. Each show call first destroys the previous banner and empties the old
 * container. It then applies the stored visibility and layout params to the new container, builds
 * the ad params with a 30-second refresh that showParam can override, and adds the SDK's ad view.
 * setVisibility hides or shows the whole container, and onDestroy releases the banner through
 * closeAD.
 */
package com.ec.union.vivoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.banner.BaseBanner;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import org.json.JSONObject;

public class Banner extends BaseBanner {

    private boolean mVisibility = true;

    /**
     * Holds the banner from the latest show; closeAD destroys it before a replacement is made.
     */
    private VivoBannerAd mVivoBanner;
    private ViewGroup    mContainer;

    @Override
    public void show(Activity activity, ViewGroup container, String posId, JSONObject showParam, final IECAdListener adListener) {
        // Runs before mContainer is reassigned, so it clears the previous container rather than
        // the new one.
        closeAD();
        mContainer = container;
        setVisibility(mVisibility);

        // Inherited from BaseBanner; it sizes or positions the container from showParam.
        genLayoutParams(container, showParam);

        BannerAdParams.Builder builder = new BannerAdParams.Builder(posId);
        // The default refresh interval is 30 seconds, and the refreshTime key in showParam
        // replaces it.
        builder.setRefreshIntervalSeconds(30);
        try {
            // For example, "45" gives a 45-second refresh; a non-numeric value throws
            // NumberFormatException, which is caught and leaves the 30-second default.
            String refreshTimeStr = showParam.optString(Config.BANNER_REFRESH_TIME_KEY);
            if (!Ut.isStringEmpty(refreshTimeStr)) {
                builder.setRefreshIntervalSeconds(Integer.parseInt(refreshTimeStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Maps each SDK callback to the matching IECAdListener call; the SDK's close event is
        // reported as onAdDismissed.
        mVivoBanner = new VivoBannerAd(activity, builder.build(), new IAdListener() {
            @Override
            public void onAdShow() {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                if (adListener != null) {
                    // Keeps the SDK's numeric error code and message in the ECAdError.
                    adListener.onAdFailed(new ECAdError(vivoAdError.getErrorCode(), vivoAdError.getErrorMsg()));
                }
            }

            @Override
            public void onAdReady() {
                if (adListener != null) {
                    adListener.onAdReady();
                }
            }

            @Override
            public void onAdClick() {
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAdClosed() {
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }
        });

        // If the SDK returns no view, nothing is added and the container stays empty.
        View adView = mVivoBanner.getAdView();

        if (adView != null) {
            mContainer.addView(adView);
        }

    }

    @Override
    public void setVisibility(boolean visibility) {
        // Hides or shows the whole container, not just the ad view. The flag is stored even before
        // any container exists, and show applies it to the new container.
        this.mVisibility = visibility;
        if (mContainer != null) {
            if (visibility) {
                Ut.logI("vivo banner setVisibility VISIBLE");
                mContainer.setVisibility(View.VISIBLE);
            } else {
                Ut.logI("vivo banner setVisibility GONE");
                mContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Destroys the SDK banner and empties the container. Both references are kept, so a second
     * call destroys the same banner object again.
     */
    private void closeAD() {
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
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

    @Override
    public void onDestroy(Activity activity) {
        // Releases the banner when the activity is destroyed.
        closeAD();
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
