/*
 * Wraps a vivo unified banner so the Zeus ad layer can show, hide and destroy it in a given
 * container and receive its events. show() records the scene. If the SDK is started and an
 * activity and container exist, it builds and loads a new banner with a 20-second refresh
 * interval. The SDK listener forwards show, click, ready, failure and close to the Zeus listener,
 * puts the ready view into the container, and sends analytics events tagged with scene, type,
 * platform and position. An explicit hide and an SDK close both end in hide(), which empties the
 * container and reports a close only if a show was seen.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

public class VivoBannerAd implements IBannerAd {

    private static final String TAG = VivoBannerAd.class.getName();

    private IBannerAdListener mListener;

    private UnifiedVivoBannerAd mBannerAd;
    private Activity mActivity;
    private ViewGroup mContainer;
    private String mPosId;

    /**
     * mShowing is set by onAdShow and cleared by hide, so hide reports onAdClose at most once per
     * show. mLoadingAd is true from loadAd until the first ready or failure callback.
     */
    private boolean mShowing;
    private boolean mLoadingAd;

    /**
     * Scene passed to show(); it tags every analytics event until the next show.
     */
    private String mScene;

    public VivoBannerAd(Activity activity, String posId, ViewGroup adContainer) {
        mActivity = activity;
        mPosId = posId;
        mContainer = adContainer;
    }

    private void init(Activity activity, String posId) {
        LogUtils.d(TAG, "[vivo banner ad posId] " + posId);
        AdParams.Builder builder = new AdParams.Builder(posId);
        // The SDK takes the refresh interval in seconds, here 20.
        builder.setRefreshIntervalSeconds(20);
        // A banner from an earlier show is destroyed, so it stops refreshing into the container.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        mBannerAd = new UnifiedVivoBannerAd(activity, builder.build(), mBannerAdListener);
        mBannerAd.loadAd();
        // Set after loadAd; the first ready or failed callback reports the outcome of this request
        // once and clears the flag.
        mLoadingAd = true;
        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("sdk_request_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.BANNER);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(String scene) {
        mScene = scene;
        if (VivoAd.sInit) {
            if (mActivity != null && mContainer != null) {
                init(mActivity, mPosId);
            } else {
                if (mListener != null) {
                    mListener.onAdError(-1, "vivo banner ad params error.");
                }
            }
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "vivo ad no init.");
            }
        }
    }

    @Override
    public void hide() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        // Only a banner that was reported as shown gets a close callback, so a second hide, or a
        // hide on a banner that never showed, sends none.
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
        }
    }

    @Override
    public void destroy() {
        // hide() runs while the listener is still set, so a showing banner reports its close
        // before the references are cleared. A later show() finds no activity and reports nothing,
        // because the listener is null.
        hide();
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }
        mListener = null;
        mActivity = null;
    }

    private UnifiedVivoBannerAdListener mBannerAdListener = new UnifiedVivoBannerAdListener() {

        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "[vivo banner ad onAdShow] ");
            mShowing = true;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.BANNER);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(TAG, "[vivo banner ad onAdFailed] code=" + vivoAdError.getCode() + ",msg=" + vivoAdError.getMsg());
            if (mListener != null) {
                mListener.onAdError(vivoAdError.getCode(), vivoAdError.getMsg());
            }
            // Only a failure that ends an open load counts as a failed request in analytics; later
            // failures only reach the listener.
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.BANNER);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + vivoAdError.getCode() + ",msg=" + vivoAdError.getMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdReady(View view) {
            LogUtils.d(TAG, "[vivo banner ad onAdReady] ");
            if (mListener != null) {
                mListener.onAdLoaded();
            }
            // Request success is counted once per load. A later onAdReady without a new load still
            // swaps in the new view.
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_success");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.BANNER);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
            if (mContainer != null) {
                // Old content is removed before the new view is added, so the container holds at
                // most one banner view. It is made visible again in case hide() had set it to
                // GONE.
                mContainer.removeAllViews();
                mContainer.setVisibility(View.VISIBLE);
                if (view != null) {
                    mContainer.addView(view);
                }
            }
        }

        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[vivo banner ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.BANNER);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClose() {
            LogUtils.d(TAG, "[vivo banner ad onAdClose] ");
            // An SDK close goes through hide(), which destroys the banner and tells the listener
            // if the banner was showing.
            hide();
        }
    };
}
