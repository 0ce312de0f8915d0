/*
 * Wraps one vivo rewarded-video position behind IRewardVideoAd. load() checks that the vivo SDK is
 * initialised and this object alive, then creates a fresh UnifiedVivoRewardVideoAd, starts its
 * load and arms an 8-second timeout on a main-looper Handler. onAdReady, error() or the timeout
 * message settle the pending OnAdLoadListener, at most once each load. show() plays a loaded ad,
 * and the two SDK listener objects track mShowing, mLoaded and mOnReward while forwarding events
 * and analytics. When a shown ad closes, the reward outcome is delivered 500 ms later and the next
 * load() starts at once with no load listener.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

public class VivoVideoAd implements IRewardVideoAd {

    private static final String TAG = VivoVideoAd.class.getName();

    /**
     * Toast text shown on ad display when the adguide flag is set; show() copies it into
     * mRewardTips.
     */
    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "观看完整视频获得奖励！";
    /**
     * Message id for the load timeout posted in load(). Its handler clears mLoading and fails the
     * pending load listener.
     */
    private static final int LOADING_TIMEOUT = 1;

    /**
     * Null after destroy(); load() and show() refuse to work without it.
     */
    private Activity mActivity;
    private UnifiedVivoRewardVideoAd mRewardVideoAd;
    private IRewardVideoAdListener mListener;

    private String mRewardTips;

    private String mPosId;
    /**
     * Set by either onRewardVerify or onVideoCompletion, then read and reset by the delayed task
     * in closeAd(). show() also resets it, so each play starts unrewarded.
     */
    private boolean mOnReward = false;
    /**
     * True only between a successful load and the next show() or playback start. isReady(), load()
     * and show() all require it together with a non-null ad.
     */
    private boolean mLoaded;
    /**
     * Set when the ad or its video starts; closeAd() acts only while it is true, so a close
     * without a prior show is ignored.
     */
    private boolean mShowing;
    /**
     * Guards load() against overlapping requests; cleared by onAdReady, error() and the timeout.
     */
    private boolean mLoading = false;
    /**
     * Marks that an sdk_request_ad event awaits its result, so the matching success or failed
     * event is logged once. Unlike mLoading, the timeout does not clear it, so a result arriving
     * after a timeout is still logged.
     */
    private boolean mLoadingAd;
    /**
     * Listener of the load in flight, cleared once notified, so later results go to mListener or
     * nowhere.
     */
    private OnAdLoadListener mOnAdLoadListener;
    private String mScene;

    private Handler mHandler;

    public VivoVideoAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        // Bound to the main looper, so the timeout is handled on the main thread whatever thread
        // called load().
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOADING_TIMEOUT:
                        // After 8 s without a result, this unblocks further load() calls and fails
                        // the pending load listener.
                        mLoading = false;
                        if (mOnAdLoadListener != null) {
                            mOnAdLoadListener.onAdError(-1, "load vivo video ad timeout");
                            mOnAdLoadListener = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Same win-price rule as the splash ad: a negative price is sent as 0 and any price of 1 or
     * more as 1, so 120 becomes 1.
     */
    private void handleBidding() {
        if (mRewardVideoAd != null) {
            LogUtils.d(TAG, "[vivo video ad price] " + mRewardVideoAd.getPrice());
            int price = mRewardVideoAd.getPrice();
            if (price < 0) {
                price = 0;
            }

            if (price >= 0) {
                int secondPrice = 1;
                if (secondPrice <= price) {
                    price = secondPrice;
                }
                mRewardVideoAd.sendWinNotification(price);
            } else {
                mRewardVideoAd.sendWinNotification(mRewardVideoAd.getPrice());
            }
        }
    }

    private UnifiedVivoRewardVideoAdListener mRewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        /**
         * 广告加载成功
         */
        @Override
        public void onAdReady() {
            LogUtils.d(TAG, "[vivo video ad onAdLoad] ");
            //REMOVE TIMEOUT
            if (mHandler != null) {
                // Passing null removes every pending message and callback on this handler,
                // including the timeout.
                mHandler.removeCallbacksAndMessages(null);
            }

            mLoading = false;
            mLoaded = true;

            //AD PRICE
            handleBidding();

            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }

            //LOAD OK
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_success");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.VIDEO);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        /**
         * 广告加载失败
         *
         * @param adError
         */
        @Override
        public void onAdFailed(VivoAdError adError) {
            LogUtils.e(TAG, "[vivo video ad onAdFailed] code=" + adError.getCode()
                    + ",msg=" + adError.getMsg());
            // Failures reported through this callback, during loading or later, all go through
            // error().
            error(adError.getCode(), adError.getMsg());
        }

        /**
         * 广告视频播放完成后即获得奖励时调用
         */
        @Override
        public void onRewardVerify() {
            LogUtils.d(TAG, "[vivo video ad onRewardVerify] ");
            // Only records the reward; the listener learns of it when the ad closes.
            mOnReward = true;
        }

        /**
         * 广告被点击时调用
         */
        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[vivo video ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }

            //CLICK AD
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        /**
         * 广告关闭时调用
         */
        @Override
        public void onAdClose() {
            LogUtils.d(TAG, "[vivo video ad onAdClose] ");
            closeAd();
        }

        /**
         * 广告成功展示时调用
         */
        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "[vivo video ad onAdShow] ");
            // Marks the ad as consumed, so isReady() stays false during and after play.
            mShowing = true;
            mLoaded = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }

            // The tip toast appears only when the stored adguide flag is true.
            if (ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(mRewardTips);
            }

            //SHOW AD
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        // Runs at most once per show because mShowing is cleared first. The listener gets
        // onAdClose at once, and the reward result follows 500 ms later on the main thread,
        // reading mOnReward at that time. A new load(null) then starts immediately so the next ad
        // is fetched in the background.
        private void closeAd() {
            if (mShowing) {
                mShowing = false;
                if (mListener != null) {
                    mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
                }
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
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
                }, 500);
                // With a null load listener, this reload reaches mListener only on failure,
                // through error().
                load(null);
            }
        }
    };

    /**
     * Video playback callbacks. Completion alone also grants the reward, independent of
     * onRewardVerify.
     */
    private MediaListener mMediaListener = new MediaListener() {
        /*以下为视频相关回调，已播放视频的广告会回调*/
        @Override
        public void onVideoStart() {
            LogUtils.d(TAG, "[vivo video ad onVideoStart] ");
            if (mListener != null) {
                mListener.onVideoPlayStart(AdPlatform.VIVO_AD, mPosId);
            }
            mShowing = true;
            mLoaded = false;
        }

        @Override
        public void onVideoPause() {
            LogUtils.d(TAG, "[vivo video ad onVideoPause] ");
        }

        @Override
        public void onVideoPlay() {
            LogUtils.d(TAG, "[vivo video ad onVideoPlay] ");
        }

        @Override
        public void onVideoError(VivoAdError adError) {
            LogUtils.e(TAG, "[vivo video ad onVideoError] msg=" + adError.getMsg());
        }

        @Override
        public void onVideoCompletion() {
            LogUtils.d(TAG, "[vivo video ad onVideoCompletion] ");
            if (mListener != null) {
                mListener.onVideoPlayFinish(AdPlatform.VIVO_AD, mPosId);
            }
            mOnReward = true;

            //FINISH AD
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("play_finish");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onVideoCached() {
            LogUtils.d(TAG, "[vivo video ad onVideoCached] ");
        }
    };

    /**
     * Common failure path: cancels the timeout and unblocks load(). It reports to the pending load
     * listener if there is one, otherwise to mListener, so a failure with no load in flight
     * reaches the ad listener instead.
     */
    private void error(int code, String msg) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        mLoading = false;

        if (mOnAdLoadListener != null) {
            mOnAdLoadListener.onAdError(code, msg);
            mOnAdLoadListener = null;
        } else {
            if (mListener != null) {
                mListener.onAdError(code, msg);
            }
        }

        //LOAD FAILED
        if (mLoadingAd) {
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("sdk_request_ad_failed");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setMsg("code=" + code + ",msg=" + msg);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }
        mLoadingAd = false;
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        if (mRewardVideoAd != null && mLoaded) {
            LogUtils.d(TAG, "[vivo video ad is ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(final OnAdLoadListener listener) {
        // VivoAd.sInit is a static flag read here; until it is true every load fails with code -1.
        if (!VivoAd.sInit) {
            if (listener != null) {
                listener.onAdError(-1, "vivo ad no init.");
            }
            return;
        }

        if (mActivity == null) {
            LogUtils.e(TAG, "[vivo video ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo video ad is destroy");
            }
            return;
        }

        // A loaded, unshown ad is reported as loaded immediately without a new request.
        if (mRewardVideoAd != null && mLoaded) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }

        // A second load() while one is pending is rejected, not queued; its listener gets an error
        // instead of sharing the first result.
        if (mLoading) {
            LogUtils.w(TAG, "[vivo video ad is loading] " + mPosId);
            if (listener != null) {
                listener.onAdError(-1, "vivo video ad is loading");
            }
            return;
        }

        // Stored before the SDK is called, so onAdReady or error() can notify it.
        mOnAdLoadListener = listener;
        LogUtils.d(TAG, "[vivo video ad posId] " + mPosId);
        mLoadingAd = true;

        //REQUEST AD
        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("sdk_request_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.VIDEO);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);

        AdParams.Builder builder = new AdParams.Builder(mPosId);
        // Each load creates a new SDK instance that replaces the previous reference, so callbacks
        // and isReady() refer to the newest request.
        mRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, builder.build(), mRewardVideoAdListener);
        mRewardVideoAd.setMediaListener(mMediaListener);
        mRewardVideoAd.loadAd();

        // ADD TIME OUT
        if (mHandler != null) {
            // The timeout is armed only after loadAd() returns, and mLoading is set last of all.
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8 * 1000);
        }
        mLoading = true;
    }

    @Override
    public void show(String scene) {
        mScene = scene;

        // show() never starts a load itself; without a loaded ad it only reports code -1.
        if (mActivity == null || mRewardVideoAd == null || !mLoaded) {
            if (mListener != null) {
                mListener.onAdError(-1, "vivo video ad is not ready,please load first.");
            }
            return;
        }

        mRewardTips = REWARD_SCENE_PLAY_COMPLETE_TIPS;
        // Reward and show state are reset before showAd(), so callbacks from this play start
        // fresh. mLoaded is cleared here, so isReady() turns false before the SDK confirms the
        // show.
        mOnReward = false;
        mShowing = false;
        mLoaded = false;
        mRewardVideoAd.showAd(mActivity);
    }

    @Override
    public void destroy() {
        // Drops the SDK ad reference, cancels any pending timeout and clears the listener and
        // activity. Afterwards load() fails as destroyed and show() as not ready.
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener = null;
        mActivity = null;
    }

}
