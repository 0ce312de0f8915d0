/*
 * Wraps the vivo unified interstitial ad behind the IInterstitialAd contract, loading one ad per
 * request and showing it on demand. Each request is guarded by a timeout on a main-looper Handler.
 * Load results go to a one-shot OnAdLoadListener, and display events go to the long-lived
 * IInterstitialAdListener. The flags mLoading, mLoaded and mShowing gate load and show, and the
 * inner SDK listener updates them. On reward shows, a click during display earns the reward, which
 * is reported shortly after close, and then the next ad is preloaded.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

public class VivoInterstitialAd implements IInterstitialAd {
    private static final String TAG = VivoInterstitialAd.class.getName();
    private Activity mActivity;
    private UnifiedVivoInterstitialAd mInterstitialAd;
    /**
     * Set by onAdReady and cleared by show() and onAdShow; together with a non-null
     * mInterstitialAd it means an ad can be shown.
     */
    private boolean mLoaded = false;
    private String mPosId;
    /**
     * Set in onAdShow and cleared on close or destroy; while it is set, isReady returns false and
     * load refuses to start.
     */
    private boolean mShowing = false;
    private IInterstitialAdListener mListener;
    /**
     * Set by any click during display; reset when show() starts and after the reward result is
     * delivered.
     */
    private boolean mOnReward = false;
    private String mScene;
    private boolean mIsReward;
    private OnAdLoadListener mOnAdLoadListener;
    /**
     * Unlike mLoading, the timeout does not clear this; it marks that a request event was logged,
     * so the matching success or failure event is logged once for it.
     */
    private boolean mLoadingAd;
    private boolean mLoading = false;
    private static final int LOADING_TIMEOUT = 1;
    private Handler mHandler;
    /**
     * Shown as a toast when a reward show starts and the stored "adguide" flag is true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    public VivoInterstitialAd(Activity activity, String posId) {
        this.mActivity = activity;
        this.mPosId = posId;
        // Bound to the main looper, so the timeout message is handled on the main thread whichever
        // thread built this object.
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs 8 seconds after a request starts. It clears mLoading so a request that
                // never calls back cannot block later load() calls, and fails the pending load.
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "load vivo interstitial ad timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isReady() {
        // A displayed ad never reports ready, even if mLoaded says otherwise.
        if (mShowing) {
            return false;
        }
        if (mInterstitialAd != null && mLoaded) {
            LogUtils.d(TAG, "[vivo interstitial ad is ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Guards run in order: init, destroyed, showing, already loaded, then in flight. Each
        // answers the caller's listener once and returns without touching mOnAdLoadListener.
        if (!VivoAd.sInit) {
            if (listener != null) {
                listener.onAdError(-1, "vivo ad no init.");
            }
            return;
        }
        if (mActivity == null) {
            LogUtils.e(TAG, "[vivo interstitial ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo interstitial ad is destroy");
            }
            return;
        }
        if (mShowing) {
            LogUtils.w(TAG, "[vivo interstitial ad is showing] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo interstitial ad is showing");
            }
            return;
        }
        // A cached ad answers at once with no new request; for example, two load calls after
        // onAdReady both get onAdLoaded.
        if (mInterstitialAd != null && mLoaded) {

            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }
        // A second call during a request gets an error instead of waiting, and the first caller
        // keeps the listener slot.
        if (mLoading) {
            LogUtils.w(TAG, "[vivo interstitial ad is loading] " + mPosId);
            if (listener != null) {
                listener.onAdError(-1, "vivo interstitial ad is loading");
            }
            return;
        }
        // Replaced only when a new request starts. It is answered once by onAdReady, onAdFailed or
        // the timeout, then cleared.
        this.mOnAdLoadListener = listener;

        LogUtils.d(TAG, "[vivo interstitial ad posId] " + mPosId);
        mLoadingAd = true;
        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.setEventName("sdk_request_ad");
        eventInfo.setScene(mScene);
        eventInfo.setAdType(AdType.INTERSTITIAL);
        eventInfo.setAdPlat(AdPlatform.VIVO_AD);
        eventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(eventInfo);

        AdParams.Builder builder = new AdParams.Builder(mPosId);
        // Each request builds a new SDK object, so an earlier loaded but unshown one is dropped.
        mInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), new InterstitialAdListener());
        mInterstitialAd.loadAd();

        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8 * 1000L);
        }
        mLoading = true;
    }

    @Override
    public void show(String scene, boolean isReward) {
        // Stored before the readiness check, because the show, click and close callbacks read them
        // later for rewards and analytics.
        mScene = scene;
        mIsReward = isReward;
        if (mInterstitialAd != null && mLoaded) {
            mOnReward = false;
            LogUtils.d(TAG, "[to show vivo interstitial ad] ");
            mInterstitialAd.showAd();
            // Cleared immediately, so a second show() before onAdShow gets the not-ready error
            // rather than a second showAd call.
            mLoaded = false;
            return;
        }
        if (mListener != null) {
            mListener.onAdError(-1, "vivo interstitial ad is not ready,please load first.");
        }
    }

    @Override
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        // If destroyed during display, the listener still gets a close, but no reward result is
        // posted from here.
        if (mShowing) {
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
            mShowing = false;
        }
        if (mHandler != null) {
            // Cancels any pending timeout so it cannot fire against a destroyed instance.
            mHandler.removeCallbacksAndMessages(null);
        }
        this.mListener = null;
        // With the activity cleared, every later load() fails with the destroy error.
        this.mActivity = null;
    }


    /**
     * 处理广告Bidding的竞价功能
     */
    private void handleBidding() {
        if (mInterstitialAd != null) {
            LogUtils.d(TAG, "[vivo interstitial ad price] " + mInterstitialAd.getPrice());
            // Negative prices are clamped to 0, then at most 1 is sent; for example, a price of
            // 250 sends 1, and a price of -3 becomes 0 and sends 0.
            int price = mInterstitialAd.getPrice();
            if (price < 0) {
                price = 0;
            }
            if (price >= 0) {
                mInterstitialAd.sendWinNotification(1 <= price ? 1 : price);
            } else {
                mInterstitialAd.sendWinNotification(mInterstitialAd.getPrice());
            }
        }

    }

    private class InterstitialAdListener implements UnifiedVivoInterstitialAdListener {

        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "[vivo interstitial ad onAdShow] ");
            // Showing also cancels the timeout and ends any in-flight state.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mLoaded = false;

            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }
            // The guide toast appears only on reward shows.
            if (mIsReward && ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
            }
            mShowing = true;
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("show_ad");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.INTERSTITIAL);
            eventInfo.setAdPlat(AdPlatform.VIVO_AD);
            eventInfo.setAdPosId(mPosId);
            eventInfo.setReward(mIsReward);
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onAdClose() {
            LogUtils.d(TAG, "[vivo interstitial ad onAdClosed] ");

            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
            mShowing = false;
            // The reward result is posted 500 ms later on the main thread, using the click flag
            // gathered during display. A reward show that was clicked yields onAdReward, and one
            // closed without a click yields onAdRewardFailed.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward) {
                        if (mOnReward) {
                            if (mListener != null) {
                                mListener.onAdReward(AdPlatform.VIVO_AD, mPosId);
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onAdRewardFailed(AdPlatform.VIVO_AD, mPosId);
                            }
                        }
                        mOnReward = false;
                    }
                }
            }, 500L);
            // mShowing was already cleared above, and show() cleared mLoaded, so this passes the
            // guards and preloads the next ad. With a null listener, a failure reaches mListener
            // through onAdFailed.
            load(null);
        }

        @Override
        public void onAdReady() {
            LogUtils.d(TAG, "[vivo interstitial ad onAdReady] ");
            if (mHandler != null) {
                // Cancels the timeout so a late timeout cannot fail a request that has already
                // succeeded.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mLoaded = true;
            // Bidding runs before the load listener is notified, so the win notice is sent before
            // the caller can show the ad.
            handleBidding();
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("sdk_request_ad_success");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.INTERSTITIAL);
                eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                eventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }


        @Override
        public void onAdFailed(VivoAdError adError) {
            LogUtils.e(TAG, "[vivo interstitial ad onAdFailed] " + adError);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;

            // A failure goes to the one-shot load listener if one is waiting; otherwise, as with
            // the preload after close, it goes to the ad listener.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(adError.getCode(), adError.getMsg());
                mOnAdLoadListener = null;
            } else {
                if (mListener != null) {
                    mListener.onAdError(adError.getCode(), adError.getMsg());
                }
            }
            if (mLoadingAd) {
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("sdk_request_ad_failed");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.INTERSTITIAL);
                eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                eventInfo.setAdPosId(mPosId);
                eventInfo.setMsg("code=" + adError.getCode() + ",msg=" + adError.getMsg());
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[vivo interstitial ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }
            // Any click during display counts toward the reward checked after close.
            mOnReward = true;
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("click_ad");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.INTERSTITIAL);
            eventInfo.setAdPlat(AdPlatform.VIVO_AD);
            eventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

    }
}
