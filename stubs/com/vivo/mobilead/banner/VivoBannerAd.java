// Stand-in for vivo's ad SDK (not shipped; a real app brings the SDK): a banner. Its view is a
// plain coloured bar that reports ready and shown once it is in a window, shows again at each
// refresh interval, reports a click, and closes through its "×".
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;

public class VivoBannerAd {

    private final IAdListener mListener;
    private final FrameLayout mAdView;
    private final long        mRefreshMillis;
    private boolean mDestroyed;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            mListener.onAdShow();
            scheduleRefresh();
        }
    };

    public VivoBannerAd(Activity activity, final BannerAdParams params, IAdListener listener) {
        mListener = listener;
        mAdView = new FrameLayout(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!mDestroyed) {
                    mListener.onAdReady();
                    mListener.onAdShow();
                    scheduleRefresh();
                }
            }

            @Override
            protected void onDetachedFromWindow() {
                removeCallbacks(mRefresh);
                super.onDetachedFromWindow();
            }
        };
        mAdView.setBackgroundColor(Color.parseColor("#FFB300"));
        mAdView.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        TextView label = new TextView(activity);
        label.setText("vivo banner " + params.posId);
        label.setTextColor(Color.BLACK);
        mAdView.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClick();
            }
        });
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                mListener.onAdClosed();
            }
        });
        mAdView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        mRefreshMillis = params.refreshIntervalSeconds * 1000L;
    }

    private void scheduleRefresh() {
        if (mRefreshMillis > 0 && !mDestroyed) {
            mAdView.postDelayed(mRefresh, mRefreshMillis);
        }
    }

    public View getAdView() {
        return mAdView;
    }

    public void destroy() {
        mDestroyed = true;
        mAdView.removeCallbacks(mRefresh);
        if (mAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }
}
