/*
 * Adapts the vivo unified interstitial SDK to the IFullScreenVideoAd interface. load builds a
 * fresh SDK ad for the position id and arms a main-looper timeout. It then waits for onAdReady or
 * onAdFailed, either of which cancels the timeout, settles the stored load listener once, and logs
 * request success or failure to analytics. show plays the ad only while it is loaded: onAdShow
 * clears the loaded flag and onAdClose starts a listener-less reload. Playback and click events go
 * to the listener from setAdListener, and destroy drops the activity so later loads and shows
 * fail.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

public class VivoInterstitialVideoAd implements IFullScreenVideoAd {
    private static final String TAG = VivoInterstitialVideoAd.class.getName();
    /**
     * The handler's message code for a load timeout; onAdReady and onAdFailed cancel it by
     * removing every message.
     */
    private static final int LOADING_TIMEOUT = 1;

    private Activity mActivity;
    private UnifiedVivoInterstitialAd mInterstitialAd;
    private IFullScreenVideoAdListener mListener;
    private Handler mHandler;
    private String mPosId;
    private OnAdLoadListener mOnAdLoadListener;
    /**
     * True from a request until ready, failure or timeout; while true, load rejects new requests
     * instead of replacing the SDK ad.
     */
    private boolean mLoading = false;
    /**
     * True only between onAdReady and onAdShow; isReady and show both need it together with a
     * non-null SDK ad.
     */
    private boolean mLoaded;
    /**
     * Set when the request event is logged so that at most one success or failure event follows
     * it; the timeout leaves it set, so a late result is still logged.
     */
    private boolean mLoadingAd;

    public VivoInterstitialVideoAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        // Bound to the main looper, so the timeout runs on the UI thread whichever thread called
        // load.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // No load callback arrived in time: allow a new load request and fail the pending one
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "load vivo interstitial video ad timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };
    }

    @Override
    public void setAdListener(IFullScreenVideoAdListener listener) {
        // Receives show-time, playback and click events, plus errors that have no pending load
        // listener.
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        if (mInterstitialAd != null && mLoaded) {
            LogUtils.d(TAG, "[vivo interstitial video ad is ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Guard order: SDK init, then a destroyed instance, then an already-loaded ad (succeeds at
        // once with no new request), then an in-flight request (fails fast and keeps the first
        // caller's listener).
        if (!VivoAd.sInit) {
            if (listener != null) {
                listener.onAdError(-1, "vivo ad no init.");
            }
            return;
        }
        if (mActivity == null) {
            LogUtils.e(TAG, "[vivo interstitial video ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo interstitial video ad is destroy");
            }
            return;
        }
        if (mInterstitialAd != null && mLoaded) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }
        if (mLoading) {
            LogUtils.w(TAG, "[vivo interstitial video ad is loading] " + mPosId);
            if (listener != null) {
                listener.onAdError(-1, "vivo interstitial video ad is loading");
            }
            return;
        }
        // Only one pending load listener is kept; onAdReady, onAdFailed or the timeout calls it
        // and then nulls it. A null listener, as from onAdClose, sends failures to mListener
        // instead.
        mOnAdLoadListener = listener;
        LogUtils.d(TAG, "[vivo interstitial video ad posId] " + mPosId);
        mLoadingAd = true;
        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("sdk_request_ad");
        // mScene comes from the last show call and is null before the first one.
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);
        AdParams.Builder builder = new AdParams.Builder(mPosId);
        // Each request creates a new SDK ad object that replaces the previous one, so later
        // showVideoAd and getPrice calls act on the latest request.
        mInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), mInterstitialVideoAdListener);
        mInterstitialAd.setMediaListener(mMediaListener);
        mInterstitialAd.loadVideoAd();
        if (mHandler != null) {
            // After 8 seconds the handler clears mLoading so a stuck request cannot block loading
            // forever, and fails the stored listener. A late onAdReady still marks the ad loaded.
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000L);
        }
        mLoading = true;
    }

    @Override
    public void show(String scene) {
        // The scene is stored before the ready check so this display's show and click events carry
        // it.
        mScene = scene;
        // After destroy mActivity is null, so show reports the not-ready error even if an ad had
        // loaded.
        if (mInterstitialAd != null && mLoaded && mActivity != null) {
            mInterstitialAd.showVideoAd(mActivity);
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "vivo interstitial video ad is not ready,please load first.");
            }
        }
    }

    @Override
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        if (mHandler != null) {
            // Removing all messages cancels a pending timeout so it cannot call a load listener
            // after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener = null;
        mActivity = null;
    }

    private UnifiedVivoInterstitialAdListener mInterstitialVideoAdListener = new UnifiedVivoInterstitialAdListener() {

        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "[vivo interstitial video ad onAdShow] ");
            // Cleared on show so one loaded ad cannot be shown twice; isReady stays false until
            // the reload from onAdClose succeeds.
            mLoaded = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClose() {
            LogUtils.d(TAG, "[vivo interstitial video ad onAdClose] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
            // Preloads the next ad: mLoaded is already false, so a new request goes out unless one
            // is in flight, the instance is destroyed or the SDK is not initialized.
            load(null);
        }

        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[vivo interstitial video ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdReady() {
            LogUtils.d(TAG, "[vivo interstitial video ad onAdReady] ");
            // The handler only ever holds the timeout message, so this just cancels it.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mLoaded = true;

            //竞胜上报
            handleBidding();

            // Null here if the timeout already fired, so a late ready only marks the ad loaded and
            // logs success.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_success");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(TAG, "[vivo interstitial video ad onAdFailed] " + vivoAdError);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mLoaded = false;
            // A failure goes to the pending load listener when one exists; otherwise, as for the
            // listener-less reload, it is reported through mListener.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(vivoAdError.getCode(), vivoAdError.getMsg());
                mOnAdLoadListener = null;
            } else if (mListener != null) {
                mListener.onAdError(vivoAdError.getCode(), vivoAdError.getMsg());
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + vivoAdError.getCode() + ",msg=" + vivoAdError.getMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }
    };

    /**
     * Attached to each new SDK ad in load; only video start and completion are forwarded, the
     * other events are only logged.
     */
    private MediaListener mMediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            LogUtils.d(TAG, "[vivo interstitial video ad onVideoStart] ");
            if (mListener != null) {
                mListener.onVideoPlayStart(AdPlatform.VIVO_AD, mPosId);
            }
        }

        @Override
        public void onVideoPause() {
            LogUtils.d(TAG, "[vivo interstitial video ad onVideoPause] ");
        }

        @Override
        public void onVideoPlay() {
            LogUtils.d(TAG, "[vivo interstitial video ad onVideoPlay] ");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            LogUtils.e(TAG, "[vivo interstitial video ad onVideoError] code=" + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
        }

        @Override
        public void onVideoCompletion() {
            LogUtils.d(TAG, "[vivo interstitial video ad onVideoCompletion] ");
            if (mListener != null) {
                mListener.onVideoPlayFinish(AdPlatform.VIVO_AD, mPosId);
            }
        }

        @Override
        public void onVideoCached() {
            LogUtils.d(TAG, "[vivo interstitial video ad onVideoCached] ");
        }
    };

    /**
     * Attached to every analytics event, including the request event of the next load.
     */
    private String mScene;

    /**
     * Reports a win to the SDK. getPrice is clamped to at least 0, and the amount sent is the
     * smaller of 1 and that price; for example a price of 500 sends 1, and a price of -3 becomes 0
     * and sends 0.
     */
    private void handleBidding() {
        if (mInterstitialAd != null) {
            LogUtils.d(TAG, "[vivo interstitial video ad price] " + mInterstitialAd.getPrice());
            int price = mInterstitialAd.getPrice();
            if (price < 0) {
                price = 0;
            }
            if (price < 0) {
                mInterstitialAd.sendWinNotification(mInterstitialAd.getPrice());
            } else {
                int secondPrice = 1;
                if (secondPrice > price) {
                    secondPrice = price;
                }
                mInterstitialAd.sendWinNotification(secondPrice);
            }
        }
    }

}
