// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.StandInVideo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A rewarded video: the reward is verified when the video has played to its end. */
public class UnifiedVivoRewardVideoAd extends StandInAd {
    private final UnifiedVivoRewardVideoAdListener mListener;
    private final StandInVideo mVideo;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, final UnifiedVivoRewardVideoAdListener listener) {
        super(activity, params.getPositionId(), 0);
        mListener = listener;
        mVideo = new StandInVideo(listener::onRewardVerify);
    }

    public void setMediaListener(MediaListener listener) {
        mVideo.setMediaListener(listener);
    }

    public void loadAd() {
        request();
    }

    public void showAd(Activity activity) {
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
