// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.StandInVideo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** An interstitial, as a picture (loadAd, showAd) or a video (loadVideoAd, showVideoAd). */
public class UnifiedVivoInterstitialAd extends StandInAd {
    private final UnifiedVivoInterstitialAdListener mListener;
    private final StandInVideo mVideo = new StandInVideo(null);

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params.getPositionId(), 0);
        mListener = listener;
    }

    public void setMediaListener(MediaListener listener) {
        mVideo.setMediaListener(listener);
    }

    public void loadAd() {
        request();
    }

    public void loadVideoAd() {
        request();
    }

    public void showAd() {
        showFullScreen(mActivity, mListener::onAdShow, mListener::onAdClick, mListener::onAdClose);
    }

    public void showVideoAd(Activity activity) {
        showVideo(activity, mVideo, mListener::onAdShow, mListener::onAdClick, mListener::onAdClose);
    }

    @Override
    protected void onReady() {
        mListener.onAdReady();
    }

    @Override
    protected void onFailed(VivoAdError error) {
        mListener.onAdFailed(error);
    }
}
