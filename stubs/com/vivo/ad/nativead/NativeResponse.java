// Stand-in for vivo's ad SDK (not shipped; a real app brings the SDK): one native ad, holding
// what its maker put in; a click on the registered view reaches the listener's onClick.
package com.vivo.ad.nativead;

import android.view.View;

import java.util.List;

public class NativeResponse {

    private final int          mAdType;
    private final String       mTitle;
    private final String       mDesc;
    private final List<String> mImgUrl;
    private final String       mAdMarkUrl;
    private final String       mAdMarkText;
    private final String       mAdTag;
    private NativeAdListener mListener;

    public NativeResponse(int adType, String title, String desc, List<String> imgUrl,
                          String adMarkUrl, String adMarkText, String adTag) {
        mAdType = adType;
        mTitle = title;
        mDesc = desc;
        mImgUrl = imgUrl;
        mAdMarkUrl = adMarkUrl;
        mAdMarkText = adMarkText;
        mAdTag = adTag;
    }

    public void setAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    public int getAdType() {
        return mAdType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public List<String> getImgUrl() {
        return mImgUrl;
    }

    public String getAdMarkUrl() {
        return mAdMarkUrl;
    }

    public String getAdMarkText() {
        return mAdMarkText;
    }

    public String getAdTag() {
        return mAdTag;
    }

    public void registerView(View view, View closeView) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(NativeResponse.this);
                }
            }
        });
    }
}
