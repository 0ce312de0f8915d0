// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.StandInViews;
import com.vivo.mobilead.unified.base.VivoAdError;

/** A banner: it shows when on screen, has a close control, and reloads at its refresh interval. */
public class UnifiedVivoBannerAd extends StandInAd {
    private final UnifiedVivoBannerAdListener mListener;
    private final int mRefreshIntervalSeconds;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        super(activity, params.getPositionId(), 0);
        mListener = listener;
        mRefreshIntervalSeconds = params.getRefreshIntervalSeconds();
    }

    public void loadAd() {
        request();
    }

    @Override
    protected void onReady() {
        View view = StandInViews.adView(mActivity, mAd, v -> mListener.onAdClick(), "×", StandInViews.TAG_CLOSE,
                v -> mListener.onAdClose());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mListener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        mListener.onAdReady(view);
        if (mRefreshIntervalSeconds > 0) {
            mHandler.postDelayed(this::request, mRefreshIntervalSeconds * 1000L);
        }
    }

    @Override
    protected void onFailed(VivoAdError error) {
        mListener.onAdFailed(error);
    }
}
