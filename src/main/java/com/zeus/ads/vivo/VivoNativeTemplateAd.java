/*
 * Wraps the vivo SDK's native express (template) ad behind the INativeAd interface. load requests
 * one ad and keeps the returned view in reserve, and show moves that view into a caller's
 * container inside an inflated layout with a close button. SDK callbacks in mExpressListener send
 * load results to a one-shot OnAdLoadListener, send show, click and close events to the
 * INativeAdListener, and log each step to ZeusAdsAnalytics. A main-thread Handler fails a load
 * after a timeout unless a callback cancels it first. Closing by the button or by the SDK goes
 * through hide, which destroys the view and, once the ad has been shown, requests the next one.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.log.api.LogUtils;

public class VivoNativeTemplateAd implements INativeAd {

    private static final String TAG = VivoNativeTemplateAd.class.getName();
    /**
     * The what code of the single message this Handler sends and handles, marking a pending load
     * timeout.
     */
    private static final int LOADING_TIMEOUT = 1;

    /**
     * Set by the constructor and again by every show; destroy sets it to null, which load treats
     * as the destroyed state.
     */
    private Activity mActivity;

    private Handler mHandler;

    /**
     * Inflated once in the constructor and reused for every show; it holds mNativeView and
     * mCloseButton.
     */
    private RelativeLayout mNativeLayout;

    private ImageView mCloseButton;

    private FrameLayout mNativeView;


    private String mPosId;

    private UnifiedVivoNativeExpressAd mNativeTemplateAd;
    /**
     * The SDK view currently placed in the container; activity pause and resume are passed to it,
     * and hide destroys it.
     */
    private VivoNativeExpressView mVivoNativeExpressView;
    /**
     * A loaded view that has not been shown yet. Together with mNativeTemplateAd its presence is
     * what isReady and load report as ready; show moves it into mVivoNativeExpressView and clears
     * it.
     */
    private VivoNativeExpressView mVivoNativeExpressViewTemp;

    /**
     * True from the SDK's onAdShow until hide. While it is set, load refuses to start, and only
     * when it is set does hide fire onAdClose and reload.
     */
    private boolean mShowing;
    /**
     * Blocks overlapping requests. It is set after loadAd and cleared by either load callback or
     * by the timeout.
     */
    private boolean mLoading = false;
    /**
     * Marks a request whose outcome has not yet gone to analytics, so each request yields at most
     * one success or failure event, even when a callback arrives after the timeout.
     */
    private boolean mLoadingAd;
    /**
     * Scene of the latest show call, attached to every analytics event; it stays null until show
     * first runs.
     */
    private String mScene;

    /**
     * Listener of the pending load. Each result path calls it once and then drops it, so a
     * callback arriving after the timeout reports nothing to it.
     */
    private OnAdLoadListener mOnAdLoadListener;
    private INativeAdListener mListener;
    private ViewGroup mContainer;

    public VivoNativeTemplateAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;

        // Layout and view ids are looked up by name at runtime, so these resources must exist in
        // the host app's package under exactly these names.
        mNativeLayout = (RelativeLayout) LayoutInflater.from(mActivity).
                inflate(mActivity.getResources().getIdentifier("zeus_ads_vivo_layout_native_template", "layout",
                        mActivity.getPackageName()), null, false);
        mNativeView = mNativeLayout.findViewById(mActivity.getResources().getIdentifier("zeus_ads_vivo_native_template", "id",
                mActivity.getPackageName()));
        mCloseButton = mNativeLayout.findViewById(mActivity.getResources().getIdentifier("zeus_ads_vivo_iv_native_ad_close", "id",
                mActivity.getPackageName()));
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Bound to the main looper so the timeout message is handled on the UI thread, whatever
        // thread load was called from.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the timeout message is handled. It lifts the loading guard and fails the
                // pending load.
                if (msg.what == LOADING_TIMEOUT){
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "load vivo native template ad timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };

        // Only the shown view is paused and resumed; a view still waiting in
        // mVivoNativeExpressViewTemp is left alone.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onPause() {
                if (mVivoNativeExpressView != null){
                    mVivoNativeExpressView.pause();
                }
            }

            @Override
            public void onResume() {
                if (mVivoNativeExpressView != null){
                    mVivoNativeExpressView.resume();
                }
            }
        });

    }

    @Override
    public void setAdListener(INativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        // Only a positive result is logged.
        boolean result = mNativeTemplateAd != null && mVivoNativeExpressViewTemp != null;
        if (result) {
            LogUtils.d(TAG, "[vivo native template ad isReady] " + result);
        }
        return result;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Checks run in this order: SDK not initialised, destroyed, showing, already loaded,
        // already loading. An already loaded ad is reported as loaded at once with no new request,
        // and only a call that passes every check replaces the stored load listener.
        if (!VivoAd.sInit){
            if (listener != null) {
                listener.onAdError(-1, "vivo ad no init.");
            }
            return;
        }
        if (mActivity == null) {
            LogUtils.e(TAG, "[vivo native template ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo native template ad is destroy");
            }
            return;
        }
        if (mShowing) {
            LogUtils.w(TAG, "[vivo native template ad is showing] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo native template ad is showing");
            }
            return;
        }

        if (mNativeTemplateAd != null && mVivoNativeExpressViewTemp != null) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }

        if (mLoading) {
            LogUtils.w(TAG, "[vivo native template ad is loading] " + mPosId);
            if (listener != null) {
                listener.onAdError(-1, "vivo native template ad is loading");
            }
            return;
        }
        mOnAdLoadListener = listener;

        mLoadingAd = true;

        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.setEventName("sdk_request_ad");
        eventInfo.setScene(mScene);
        eventInfo.setAdType(AdType.NATIVE);
        eventInfo.setAdPlat(AdPlatform.VIVO_AD);
        eventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(eventInfo);

        // The width, height and video policy are fixed values handed straight to the SDK builder.
        AdParams.Builder builder = new AdParams.Builder(mPosId);
        builder.setNativeExpressWidth(360);
        builder.setNativeExpressHegiht(200);
        builder.setVideoPolicy(1);

        // A new SDK ad object is built for each request and replaces the previous one; its results
        // arrive through mExpressListener.
        mNativeTemplateAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), mExpressListener);
        mNativeTemplateAd.loadAd();
        LogUtils.d(TAG, "[vivo native template ad posId] " + mPosId);

        if (mHandler != null){
            // The timeout is 8 * 1000 = 8000 ms. It lifts mLoading so a later load can run, and
            // the stored mOnAdLoadListener gets a timeout error from it.
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8 * 1000);
        }
        mLoading = true;
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        // Activity and scene are stored before the checks. A show that fails still changes the
        // scene used by later analytics events. The container is stored only once the checks pass,
        // so hide() still empties the container that a shown ad is in.
        mActivity = activity;
        mScene = scene;
        if (container == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "container is null");
            }
            return;
        }
        if (mVivoNativeExpressViewTemp == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "native ad is not ready");
            }
            return;
        }
        mContainer = container;

        // Both the container and mNativeView are emptied before adding, so whatever they held
        // before is dropped and a repeated show in the same container does not stack layouts.
        mVivoNativeExpressView = mVivoNativeExpressViewTemp;
        mContainer.removeAllViews();
        mNativeView.removeAllViews();
        mContainer.addView(mNativeLayout);
        mNativeView.addView(mVivoNativeExpressView);
        mContainer.setVisibility(View.VISIBLE);

        // Clearing the reserve makes isReady false, so the next load sends a fresh request instead
        // of reporting the shown view as ready.
        mVivoNativeExpressViewTemp = null;
    }


    @Override
    public void hide() {
        // Every step is guarded. A second call finds the view already destroyed and mShowing
        // false, and does no more than empty and hide the container again.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }

        if (mVivoNativeExpressView != null) {
            mVivoNativeExpressView.destroy();
            mVivoNativeExpressView = null;
        }

        // Hiding before onAdShow has fired sends no onAdClose and requests no new ad.
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
            // 主动load下一个广告
            load(null);
        }
    }

    @Override
    public void destroy() {
        // Hides first so the shown view is removed and destroyed, then destroys a view still
        // waiting and drops references. mActivity is dropped before hide, so load reports the ad
        // as destroyed and the close path requests no next ad.
        mActivity = null;
        hide();
        if (mVivoNativeExpressViewTemp != null) {
            mVivoNativeExpressViewTemp.destroy();
            mVivoNativeExpressViewTemp = null;
        }
        mNativeTemplateAd = null;
        mOnAdLoadListener = null;
        mListener = null;
    }

    /**
     * Every request reports here, because each new UnifiedVivoNativeExpressAd is built with this
     * same listener instance.
     */
    private UnifiedVivoNativeExpressAdListener mExpressListener = new UnifiedVivoNativeExpressAdListener() {

        @Override
        public void onAdReady(VivoNativeExpressView view) {
            LogUtils.d(TAG, "[vivo native template ad onAdReady] " + view);
            if (mHandler != null){
                // Cancels the pending timeout so it cannot fail a load that has already answered.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // A null view counts as a failed load: the load listener gets an error, analytics gets
            // a failure event, and the reserve stays empty.
            if (view != null) {
                if (mOnAdLoadListener != null) {
                    mOnAdLoadListener.onAdLoaded();
                    mOnAdLoadListener = null;
                }
                mVivoNativeExpressViewTemp = view;
                // Video events of the stored view go to mMediaListener, which only logs them.
                mVivoNativeExpressViewTemp.setMediaListener(mMediaListener);

                if (mLoadingAd) {
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.setEventName("sdk_request_ad_success");
                    eventInfo.setScene(mScene);
                    eventInfo.setAdType(AdType.NATIVE);
                    eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                    eventInfo.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(eventInfo);
                }
                mLoadingAd = false;
            } else {
                LogUtils.e(TAG, "[load vivo native template ad data is null] ");
                if (mOnAdLoadListener != null) {
                    mOnAdLoadListener.onAdError(-1, "load vivo native template ad data is null");
                    mOnAdLoadListener = null;
                }

                if (mLoadingAd) {
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.setEventName("sdk_request_ad_failed");
                    eventInfo.setScene(mScene);
                    eventInfo.setAdType(AdType.NATIVE);
                    eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                    eventInfo.setAdPosId(mPosId);
                    eventInfo.setMsg("load vivo native template ad data is null");
                    ZeusAdsAnalytics.adEvent(eventInfo);
                }
                mLoadingAd = false;
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(TAG, "[load vivo native template ad onAdFailed] " + vivoAdError.toString());
            // Same cleanup as a ready ad. The timeout is cancelled and the loading guard is lifted
            // before the listener runs, so a listener can start another load from inside
            // onAdError.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(vivoAdError.getCode(), vivoAdError.getMsg());
                mOnAdLoadListener = null;
            }

            if (mLoadingAd) {
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("sdk_request_ad_failed");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.NATIVE);
                eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                eventInfo.setAdPosId(mPosId);
                eventInfo.setMsg("code=" + vivoAdError.getCode() + ",msg=" + vivoAdError.getMsg());
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
            LogUtils.d(TAG, "[vivo native template ad onClick] ");

            // Click events reach analytics on every click, unlike request results, which
            // mLoadingAd limits to one per request.
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("click_ad");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.NATIVE);
            eventInfo.setAdPlat(AdPlatform.VIVO_AD);
            eventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(eventInfo);

        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            LogUtils.d(TAG, "[vivo native template ad onAdShow]");

            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }
            // mShowing is set here and not in show, so the close path in hide counts only an ad
            // the SDK confirmed as displayed.
            mShowing = true;

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("show_ad");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.NATIVE);
            eventInfo.setAdPlat(AdPlatform.VIVO_AD);
            eventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            LogUtils.d(TAG, "[vivo native template ad onAdClose]");

            // An SDK close takes the same path as the close button: the view is destroyed and, if
            // onAdShow has set mShowing, onAdClose fires and a new ad is requested.
            hide();
        }
    };

    /**
     * Attached to each loaded view in onAdReady; its callbacks only log and change no state.
     */
    private MediaListener mMediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            LogUtils.d(TAG, "[vivo native ad onVideoStart]");
        }

        @Override
        public void onVideoPause() {
            LogUtils.d(TAG, "[vivo native ad onVideoPause]");
        }

        @Override
        public void onVideoPlay() {
            LogUtils.d(TAG, "[vivo native ad onVideoPlay]");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            LogUtils.d(TAG, "[vivo native ad onVideoError]" + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            LogUtils.d(TAG, "[vivo native ad onVideoCompletion]");
        }

        @Override
        public void onVideoCached() {
            LogUtils.d(TAG, "[vivo native ad onVideoCached]");
        }
    };
}
