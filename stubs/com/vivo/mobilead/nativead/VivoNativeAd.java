// Stand-in for vivo's ad SDK (not shipped; a real app brings the SDK): native ad loading. It
// answers, through the main looper, with the ads that a caller put in for the position
// beforehand (putAds), or with onNoAD when there are none.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivoNativeAd {

    public static final int NO_AD_CODE = 40218;

    private static final Map<String, List<NativeResponse>> sAds = new HashMap<>();

    private final NativeAdParams   mParams;
    private final NativeAdListener mListener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        mParams = params;
        mListener = listener;
    }

    public static void putAds(String posId, List<NativeResponse> ads) {
        sAds.put(posId, ads);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeResponse> ads = sAds.get(mParams.posId);
                if (ads == null) {
                    mListener.onNoAD(new AdError(NO_AD_CODE, "no ad for " + mParams.posId));
                    return;
                }
                for (NativeResponse ad : ads) {
                    ad.setAdListener(mListener);
                }
                mListener.onADLoaded(ads);
            }
        });
    }
}
