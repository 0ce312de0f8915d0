/*
 * Wraps one vivo splash ad position behind ISplashAd. The constructor decides the orientation
 * once. show() records the scene and schedules init(), which builds and loads a
 * UnifiedVivoSplashAd on the main thread after a delay. The SDK then drives mSplashAdListener,
 * which forwards events to the ISplashAdListener and logs analytics events tagged with mScene and
 * mPosId. On a ready ad it also reports a win price and places the returned view in the container.
 * destroy() releases the ad and clears the listener and activity, after which show() only reports
 * an error.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

public class VivoSplashAd implements ISplashAd {

    private static final String TAG = VivoSplashAd.class.getName();

    /**
     * Handed to setFetchTimeout for every request built in init().
     */
    private static final int FETCH_TIME_OUT = 5000;

    /**
     * Null after destroy(); show() and the delayed task in init() both check it before a request
     * may start.
     */
    private Activity mActivity;

    private String mPosId;
    /**
     * Set on each show() call and attached to every analytics event and to onAdClose, so events
     * before the first show() carry null.
     */
    private String mScene;

    /**
     * Recreated on each request in init(). destroy() nulls it, after which handleBidding() does
     * nothing.
     */
    private UnifiedVivoSplashAd mSplashAd;

    private ISplashAdListener mListener;

    /**
     * May be null; then a ready ad view is never attached and onAdReady goes straight to close().
     */
    private ViewGroup mContainer;

    /**
     * True from the moment a request is issued until the first onAdReady or onAdFailed, so only
     * that result logs sdk_request_ad_success or sdk_request_ad_failed. A failure during display
     * still reaches the listener but logs no failed-request event.
     */
    private boolean mLoadingAd;

    /**
     * Used only to pick the orientation code passed to the SDK in init().
     */
    private boolean mIsLandscape;

    /**
     * Landscape is chosen when the display metrics are wider than tall. For example, 1920x1080
     * gives landscape directly, while 1080x1920 falls through to the rotation check of the default
     * display.
     */
    public VivoSplashAd(Activity activity, String posId, ViewGroup container) {
        mActivity = activity;
        mPosId = posId;
        mContainer = container;
        Window window = activity.getWindow();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        if (width > height) {
            mIsLandscape = true;
        } else {
            // Without a window the rotation check is skipped and the ad stays portrait.
            if (window != null) {
                int orientation = window.getWindowManager().getDefaultDisplay().getOrientation();
                LogUtils.d(TAG, "[orientation] " + orientation);
                // A quarter turn either way also counts as landscape.
                if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
                    mIsLandscape = true;
                }
            }
        }
    }

    /**
     * Reports a win price once the ad is ready. A negative getPrice() is sent as 0 and any price
     * of 1 or more is sent as 1, so 350 is reported as 1 and -2 as 0.
     */
    private void handleBidding() {
        if (mSplashAd != null) {
            LogUtils.d(TAG, "[vivo splash ad price] " + mSplashAd.getPrice());
            int price = mSplashAd.getPrice();
            if (price < 0) {
                price = 0;
            }

            if (price >= 0) {
                int secondPrice = 1;
                if (secondPrice <= price) {
                    price = secondPrice;
                }
                mSplashAd.sendWinNotification(price);
            } else {
                mSplashAd.sendWinNotification(mSplashAd.getPrice());
            }
        }
    }

    /**
     * One listener instance is shared by every UnifiedVivoSplashAd this object creates, so its
     * checks read this object's current fields rather than anything tied to the ad that fired.
     */
    private UnifiedVivoSplashAdListener mSplashAdListener = new UnifiedVivoSplashAdListener() {
        /**
         * 开屏广告成功展示时调用
         */
        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "[vivo splash ad onAdShow] ");
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }

            //SHOW AD
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.SPLASH);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        /**
         * 开屏广告加载或展示失败时调用
         *
         * @param adError VivoAdError
         */
        @Override
        public void onAdFailed(VivoAdError adError) {
            LogUtils.e(TAG, "[vivo splash ad onAdFailed] " + adError);
            if (mListener != null) {
                // Forwarded for failures at any stage, whether or not a request is in flight.
                mListener.onAdError(adError.getCode(), adError.getMsg());
            }

            //LOAD FAILED
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.SPLASH);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + adError.getCode() + ",msg=" + adError.getMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        /**
         * 开屏广告加载完成时调用，view为开屏广告展示的View，可能为null
         *
         * @param view 开屏广告View
         */
        @Override
        public void onAdReady(View view) {
            LogUtils.d(TAG, "[vivo splash ad onAdReady] ");
            //LOAD OK
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_success");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.SPLASH);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            // Cleared before bidding and the listener call, so a later failure is no longer
            // counted as a request failure.
            mLoadingAd = false;

            //AD PRICE
            handleBidding();
            if (mListener != null) {
                mListener.onAdLoaded();
            }
            // With no view or no container the splash is closed right after onAdLoaded, so the
            // caller still receives onAdClose.
            if (view == null || mContainer == null) {
                close();
            } else {
                mContainer.addView(view);
            }
        }

        /**
         * 开屏广告被点击时调用
         */
        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[vivo splash ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }

            //CLICK AD
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.SPLASH);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        /**
         * 开屏广告被手动跳过时调用
         */
        @Override
        public void onAdSkip() {
            LogUtils.d(TAG, "[vivo splash ad onAdSkip] ");
            // Skipping and timing out both end in close(); the listener cannot tell them apart.
            close();
        }

        /**
         * 开屏广告展示时长结束而自动跳过时调用
         */
        @Override
        public void onAdTimeOver() {
            LogUtils.d(TAG, "[vivo splash ad onAdTimeOver] ");
            close();
        }
    };

    /**
     * Shared end of the splash: passes the scene to onAdClose rather than the position id the
     * other callbacks pass. It also removes every child of the container, not only the ad view.
     */
    private void close() {
        if (mListener != null) {
            mListener.onAdClose(AdPlatform.VIVO_AD, mScene);
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    private void init(final Activity activity, final String posId) {

        // The request runs on the main thread 800 ms after show(). mIsLandscape and mScene are
        // read when it runs, not when it was scheduled.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // destroy() within the delay has dropped mActivity: no ad is requested then.
                if (mActivity == null) {
                    return;
                }

                LogUtils.d(TAG, "[vivo ad current splash id] " + posId);

                AdParams.Builder builder = new AdParams.Builder(posId);
                //设置开屏广告超时时长
                builder.setFetchTimeout(FETCH_TIME_OUT);

                //设置开屏广告的方向，横屏传入2，竖屏传入1
                int orientation = 1;
                if (mIsLandscape) {
                    orientation = 2;
                }
                LogUtils.d(TAG, "[vivo splash ad orientation] " + orientation);
                builder.setSplashOrientation(orientation);

                try {
                    // Set before loadAd() so the ready or failed callback for this request finds
                    // it true.
                    mLoadingAd = true;

                    //REQUEST AD
                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("sdk_request_ad");
                    adsEventInfo.setScene(mScene);
                    adsEventInfo.setAdType(AdType.SPLASH);
                    adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                    adsEventInfo.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(adsEventInfo);

                    // An ad from an earlier show is destroyed before it is replaced.
                    if (mSplashAd != null) {
                        mSplashAd.destroy();
                    }
                    // Built with the activity captured when show() called init(), plus the shared
                    // listener.
                    mSplashAd = new UnifiedVivoSplashAd(activity, mSplashAdListener, builder.build());
                    mSplashAd.loadAd();
                } catch (Exception e) {
                    // Any exception from building or loading is logged and reported as code -1
                    // with its message. mLoadingAd stays true in that case.
                    LogUtils.w(TAG, "", e);
                    if (mListener != null) {
                        mListener.onAdError(-1, e.getMessage());
                    }
                    return;
                }

            }
        }, 800);

    }

    @Override
    public void setAdListener(ISplashAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(String scene) {
        // No check for a pending request exists, so two quick calls schedule two requests and the
        // second destroys the ad from the first.
        mScene = scene;
        if (mActivity != null) {
            init(mActivity, mPosId);
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "vivo splash ad id destroy");
            }
        }
    }

    @Override
    public void destroy() {
        //释放广告资源
        if (mSplashAd != null) {
            // The container is not touched, so an attached ad view stays until close() runs. With
            // mListener cleared, any callback that still arrives only logs analytics.
            mSplashAd.destroy();
            mSplashAd = null;
        }

        mListener = null;
        // Dropping the activity makes any later show() fail fast, and a show's pending request
        // end, instead of starting a request.
        mActivity = null;
    }
}
