// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.StandInViews;
import com.vivo.mobilead.unified.base.VivoAdError;

/** A splash ad: its view counts down once on screen, and its skip control ends it early. */
public class UnifiedVivoSplashAd extends StandInAd {
    public static final long COUNTDOWN_MS = 5000;

    private final UnifiedVivoSplashAdListener mListener;

    private final Runnable mTimeOver = new Runnable() {
        @Override
        public void run() {
            mListener.onAdTimeOver();
        }
    };

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(activity, params.getPositionId(), params.getFetchTimeout());
        mListener = listener;
    }

    public void loadAd() {
        request();
    }

    @Override
    protected void onReady() {
        View view = StandInViews.adView(mActivity, mAd, v -> mListener.onAdClick(), "跳过", StandInViews.TAG_SKIP, v -> {
            mHandler.removeCallbacks(mTimeOver);
            mListener.onAdSkip();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mListener.onAdShow();
                mHandler.postDelayed(mTimeOver, COUNTDOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mHandler.removeCallbacks(mTimeOver);
            }
        });
        mListener.onAdReady(view);
    }

    @Override
    protected void onFailed(VivoAdError error) {
        mListener.onAdFailed(error);
    }
}
