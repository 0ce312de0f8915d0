/*
 * Wraps the vivo SDK's native ad behind the INativeAd interface and draws it in one view tree that
 * is inflated once. load() starts an SDK request and arms an 8-second main-thread timeout. The
 * inner listener keeps the first returned NativeResponse in mNativeAdDataTemp and answers the
 * single pending load listener. show() uses up that response: it picks one of four layout variants
 * from its material mode and from which of image, icon, title and description are non-empty, then
 * puts the container in the caller's view group. Hiding starts from the close button, the SDK's
 * onAdClose or hide(). It reports onAdClose once per shown ad and calls load(null) so the next ad
 * is fetched ahead of time. The mLoading, mShowing and mLoadingAd flags are shared between the
 * public methods and the SDK callbacks, and analytics events are sent at request, result, show and
 * click.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.List;

/**
 * Expected order of calls is load(), wait for onAdLoaded, then show(); later hide() or destroy().
 * A loaded response serves at most one show() attempt.
 */
public class VivoNativeAd implements INativeAd {

    private static final String TAG = VivoNativeAd.class.getName();

    /**
     * A message code for mHandler, not a duration; the delay itself is the 8000 ms passed in
     * load().
     */
    private static final int LOADING_TIMEOUT = 1;

    private Activity mActivity;
    private String mPosId;
    private INativeAdListener mListener;
    private OnAdLoadListener mOnAdLoadListener;
    private com.vivo.mobilead.nativead.VivoNativeAd mNativeAd;
    /**
     * True from sending a request until onADLoaded, onNoAD or the timeout, so a second load() in
     * that window is rejected rather than starting a parallel request.
     */
    private boolean mLoading = false;
    /**
     * True from showNativeAd() until hideNativeAd() or destroy(); while set, isReady() returns
     * false and load() refuses.
     */
    private boolean mShowing;

    private VivoNativeAdContainer mNativeAdContainer;//广告展示的容器
    private ViewGroup mNativeAdView;//广告容器父布局
    /**
     * The loaded response that has not been shown yet. Together with a non-null mNativeAd it is
     * what isReady(), load() and show() treat as "ready", and show() clears it whatever the
     * outcome.
     */
    private NativeResponse mNativeAdDataTemp;
    /**
     * The response now on screen, copied from mNativeAdDataTemp in show() and cleared by
     * hideNativeAd().
     */
    private NativeResponse mNativeAdData;

    /**
     * Variant 1 is a single image, 2 is image plus icon, title and description, 3 is icon, title
     * and description, and 4 is video with icon, title and description; show() makes exactly one
     * of them visible.
     */
    private ImageView mNativeAdType1;
    private View mNativeAdType2;
    private ImageView mNativeAdIcon2;//icon
    private ImageView mNativeAdImg2;//Image
    private TextView mNativeAdTitle2;//title
    private TextView mNativeAdDesc2;//desc
    private View mNativeAdType3;
    private ImageView mNativeAdIcon3;//icon
    private TextView mNativeAdTitle3;//title
    private TextView mNativeAdDesc3;//desc
    private View mNativeAdType4;
    private ImageView mNativeAdIcon4;//icon
    private NativeVideoView mNativeAdVideo4;//video
    private TextView mNativeAdTitle4;//title
    private TextView mNativeAdDesc4;//desc
    private ImageView mNativeAdLogo;//logo
    private ImageView mNativeAdClose;//close
    /**
     * The caller's view group from the last show() that had a ready ad; hideNativeAd() and
     * destroy() empty and hide it.
     */
    private ViewGroup mContainer;
    private String mScene;
    /**
     * Set when load() sends a request and cleared by either SDK result callback, so the success
     * and failure analytics events are sent only for requests load() made. The timeout does not
     * clear it, so a result that arrives after a timeout still stores the response and sends its
     * event.
     */
    private boolean mLoadingAd;

    private Handler mHandler;


    /**
     * The view tree is built here, once per instance, and reused for every later show.
     */
    public VivoNativeAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        init(activity);

        // Runs on the main looper, so the timeout clears mLoading on the UI thread. It fails the
        // pending mOnAdLoadListener and lets the next load() start a new request.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOADING_TIMEOUT:
                        mLoading = false;
                        if (mOnAdLoadListener != null) {
                            mOnAdLoadListener.onAdError(-1, "load vivo native ad timeout");
                            mOnAdLoadListener = null;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Layout and ids are looked up by name in the host application's package at runtime, so they
     * must exist in its resources. Every variant, the close button and the container itself start
     * hidden; show() reveals what it needs. Inflating with no parent leaves layout params to
     * showNativeAd().
     */
    private void init(Activity activity) {
        mNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("zeus_ads_vivo_layout_native", "layout", activity.getPackageName()), null, false);
        mNativeAdView = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_native_ad_view", "id", activity.getPackageName()));
        mNativeAdType1 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_ad_img_1", "id", activity.getPackageName()));
        mNativeAdType1.setVisibility(View.GONE);
        mNativeAdType2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_native_ad_type_2", "id", activity.getPackageName()));
        mNativeAdImg2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_ad_img_2", "id", activity.getPackageName()));
        mNativeAdIcon2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_ad_icon_2", "id", activity.getPackageName()));
        mNativeAdTitle2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_ad_title_2", "id", activity.getPackageName()));
        mNativeAdDesc2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_ad_desc_2", "id", activity.getPackageName()));
        mNativeAdType2.setVisibility(View.GONE);
        mNativeAdType3 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_native_ad_type_3", "id", activity.getPackageName()));
        mNativeAdIcon3 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_ad_icon_3", "id", activity.getPackageName()));
        mNativeAdTitle3 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_ad_title_3", "id", activity.getPackageName()));
        mNativeAdDesc3 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_ad_desc_3", "id", activity.getPackageName()));
        mNativeAdType3.setVisibility(View.GONE);
        mNativeAdType4 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_native_ad_type_4", "id", activity.getPackageName()));
        mNativeAdVideo4 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_ad_img_4", "id", activity.getPackageName()));
        mNativeAdIcon4 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_ad_icon_4", "id", activity.getPackageName()));
        mNativeAdTitle4 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_ad_title_4", "id", activity.getPackageName()));
        mNativeAdDesc4 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_ad_desc_4", "id", activity.getPackageName()));
        mNativeAdType4.setVisibility(View.GONE);
        mNativeAdLogo = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_ad_logo", "id", activity.getPackageName()));
        mNativeAdClose = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_ad_close", "id", activity.getPackageName()));
        // The close button takes the same path as hide(), so the listener is told and a reload
        // starts.
        mNativeAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd();
            }
        });
        // Hidden until 500 ms after an ad is displayed.
        mNativeAdClose.setVisibility(View.GONE);
        mNativeAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void setAdListener(INativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        if (mShowing) {
            return false;
        }
        if (mNativeAd != null
                && mNativeAdDataTemp != null) {
            LogUtils.d(TAG, "[vivo native ad is ready] true");
            return true;
        }
        return false;
    }

    /**
     * The checks run in a fixed order: SDK initialised, not destroyed (mActivity is null after
     * destroy()), not showing, already loaded, already loading. In the "already loaded" case the
     * listener hears onAdLoaded at once and no request is sent; in every other early case it hears
     * onAdError with code -1.
     */
    @Override
    public void load(OnAdLoadListener listener) {
        if (!VivoAd.sInit) {
            if (listener != null) {
                listener.onAdError(-1, "vivo ad no init.");
            }
            return;
        }
        if (mActivity == null) {
            LogUtils.e(TAG, "[vivo native ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo native ad is destroy");
            }
            return;
        }

        if (mShowing) {
            LogUtils.w(TAG, "[vivo native ad is showing] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo native ad is showing");
            }
            return;
        }
        if (mNativeAd != null && mNativeAdDataTemp != null) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }

        if (mLoading) {
            LogUtils.w(TAG, "[vivo native ad is loading] " + mPosId);
            if (listener != null) {
                listener.onAdError(-1, "vivo native ad is loading");
            }
            return;
        }

        // Only one pending load listener is kept. The SDK callbacks or the timeout call it once and
        // then null it.
        mOnAdLoadListener = listener;
        LogUtils.d(TAG, "[vivo native ad posId] " + mPosId);
        mLoadingAd = true;
        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("sdk_request_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.NATIVE);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);

        NativeAdParams.Builder builder = new NativeAdParams.Builder(mPosId);
        // A new SDK object is created for each request and replaces the previous one, with the
        // inner listener receiving its callbacks.
        mNativeAd = new com.vivo.mobilead.nativead.VivoNativeAd(mActivity, builder.build(), new NativeAdListener());
        mNativeAd.loadAd();
        if (mHandler != null) {
            // The result callbacks remove this message; if neither arrives within 8000 ms the
            // handler fails the pending listener.
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
        }
        mLoading = true;
    }

    /**
     * The activity and scene are stored before the readiness check, so they are updated even when
     * this call reports an error. The container is stored only once an ad is ready for it, so hide()
     * still empties the container that a shown ad is in.
     */
    @Override
    public void show(final Activity activity, ViewGroup container, String scene) {
        mActivity = activity;
        mScene = scene;
        // A null activity has already been stored in mActivity above, so later load() calls report
        // the destroyed error until show() is called with a real activity.
        if (activity == null
                || mNativeAd == null
                || mNativeAdDataTemp == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native ad is not ready,please load first.");
            }
            return;
        }
        mContainer = container;
        LogUtils.d(TAG, "[to show vivo native ad] ");
        show();
    }

    /**
     * Worked choice of layout: material mode 4 always takes variant 4. Otherwise, with image,
     * icon, title and description all non-empty it takes variant 2. An image alone (for example
     * with an empty description) takes variant 1. An icon with title and description takes variant
     * 3. Anything else reports a data error to mListener and shows nothing.
     */
    private void show() {
        if (mNativeAd == null) {
            LogUtils.e(TAG, "[vivo native ad is destroy] ");
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native ad is destroy");
            }
            return;
        }
        if (mNativeAdDataTemp == null) {
            LogUtils.e(TAG, "[vivo native ad data is error] ");
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native ad data is error");
            }
            return;
        }
        // Copied before any further check so that showNativeAd() registers, and hideNativeAd()
        // later clears, this same response.
        mNativeAdData = mNativeAdDataTemp;
        String imgUrl = null;
        // Only the first image URL is used; a null or empty list leaves imgUrl null, which rules
        // out variants 1 and 2.
        if (mNativeAdData.getImgUrl() != null && mNativeAdData.getImgUrl().size() > 0) {
            imgUrl = mNativeAdData.getImgUrl().get(0);
        }
        String icon = mNativeAdData.getIconUrl();
        String title = mNativeAdData.getTitle();
        String desc = mNativeAdData.getDesc();
        // Without a caller container the stored response is dropped and mListener is not told;
        // isReady() stays false until another load succeeds.
        if (mContainer == null
                || mNativeAdContainer == null) {
            mNativeAdDataTemp = null;
            return;
        }
        // Clears the caller's group so the ad container becomes its only child.
        mContainer.removeAllViews();
        if (mNativeAdClose != null) {
            mNativeAdClose.setVisibility(View.GONE);
        }
        // The video variant is chosen by material mode alone; title and description are set even
        // when empty, and the icon is loaded only when it has a URL.
        if(mNativeAdData.getMaterialMode() == 4) {
            try {
                // Glide is not called for a destroyed activity, and the try/catch swallows any
                // loading exception, so the texts and layout below are still set and the ad is
                // shown even if its images fail.
                if (mActivity != null && !mActivity.isDestroyed()) {
                    if (!TextUtils.isEmpty(icon)) {
                        Glide.with(mActivity).load(icon).into(mNativeAdIcon4);
                    }
                    mNativeAdLogo.setImageResource(mActivity.getResources().getIdentifier("zeus_ads_vivo_native_ad_logo", "drawable", mActivity.getPackageName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mNativeAdTitle4.setText(title);
            mNativeAdDesc4.setText(desc);
            mNativeAdType1.setVisibility(View.GONE);
            mNativeAdType2.setVisibility(View.GONE);
            mNativeAdType3.setVisibility(View.GONE);
            mNativeAdType4.setVisibility(View.VISIBLE);
            showNativeAd();
        } else {
            if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(icon)
                    && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                try {
                    if (mActivity != null && !mActivity.isDestroyed()) {
                        Glide.with(mActivity).load(imgUrl).into(mNativeAdImg2);
                        Glide.with(mActivity).load(icon).into(mNativeAdIcon2);
                        mNativeAdLogo.setImageResource(mActivity.getResources().getIdentifier("zeus_ads_vivo_native_ad_logo", "drawable", mActivity.getPackageName()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mNativeAdTitle2.setText(title);
                mNativeAdDesc2.setText(desc);
                mNativeAdType1.setVisibility(View.GONE);
                mNativeAdType2.setVisibility(View.VISIBLE);
                mNativeAdType3.setVisibility(View.GONE);
                mNativeAdType4.setVisibility(View.GONE);
                showNativeAd();
            } else if (!TextUtils.isEmpty(imgUrl)) {
                try {
                    if (mActivity != null && !mActivity.isDestroyed()) {
                        Glide.with(mActivity).load(imgUrl).into(mNativeAdType1);
                        mNativeAdLogo.setImageResource(mActivity.getResources().getIdentifier("zeus_ads_vivo_native_ad_logo", "drawable", mActivity.getPackageName()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mNativeAdType1.setVisibility(View.VISIBLE);
                mNativeAdType2.setVisibility(View.GONE);
                mNativeAdType3.setVisibility(View.GONE);
                mNativeAdType4.setVisibility(View.GONE);
                showNativeAd();
            } else if (!TextUtils.isEmpty(icon)) {
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                    try {
                        if (mActivity != null && !mActivity.isDestroyed()) {
                            Glide.with(mActivity).load(icon).into(mNativeAdIcon3);
                            mNativeAdLogo.setImageResource(mActivity.getResources().getIdentifier("zeus_ads_vivo_native_ad_logo", "drawable", mActivity.getPackageName()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mNativeAdTitle3.setText(title);
                    mNativeAdDesc3.setText(desc);
                    mNativeAdType1.setVisibility(View.GONE);
                    mNativeAdType2.setVisibility(View.GONE);
                    mNativeAdType3.setVisibility(View.VISIBLE);
                    mNativeAdType4.setVisibility(View.GONE);
                    showNativeAd();
                } else {
                    // On these error branches showNativeAd() is not called, so mShowing stays
                    // false and no close event or reload follows.
                    if (mListener != null) {
                        mListener.onAdError(-1, "vivo native ad data is error.");
                    }
                }
            } else {
                if (mListener != null) {
                    mListener.onAdError(-1, "vivo native ad data is error.");
                }
            }
        }
        // Cleared on every path that reaches here, so a response is never shown twice and a failed
        // layout needs a fresh load().
        mNativeAdDataTemp = null;
    }

    /**
     * Centred, full-size FrameLayout params make the ad fill the caller's group. mShowing is set
     * before the SDK registration and the callbacks, so a hide triggered from them sees the ad as
     * shown.
     */
    private void showNativeAd() {
        mNativeAdContainer.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mNativeAdContainer, params);
        mContainer.setVisibility(View.VISIBLE);
        // The close button is revealed through the SDK's main-thread runner after a 500 ms delay.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeAdClose != null) {
                    mNativeAdClose.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
        mShowing = true;
        if(mNativeAdData.getMaterialMode() == 4) {
            // Registration passes the container both as the ad container and as the clickable
            // view; the video variant also passes the video view, which is started below with a
            // listener that ignores all media events.
            mNativeAdData.registerView(mNativeAdContainer, mNativeAdContainer, mNativeAdVideo4);
            mNativeAdVideo4.setMediaListener(new MediaListener() {
                public void onVideoStart() {

                }

                public void onVideoPlay() {

                }

                public void onVideoPause() {

                }

                public void onVideoError(VivoAdError vivoAdError) {

                }

                public void onVideoCompletion() {

                }

                public void onVideoCached() {

                }
            });
            mNativeAdVideo4.start();
        } else {
            mNativeAdData.registerView(mNativeAdContainer, mNativeAdContainer);
        }
        // The show is reported here, right after registration, not from the SDK's own onAdShow
        // callback, which only logs.
        if (mListener != null) {
            mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
        }
        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("show_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.NATIVE);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);
    }

    @Override
    public void hide() {
        hideNativeAd();
    }

    /**
     * Safe to call repeatedly: the view group is emptied each time, but onAdClose and the reload
     * happen only on the call that finds mShowing true. So a close click followed by the SDK's
     * onAdClose reports once.
     */
    private void hideNativeAd() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAdData != null) {
            mNativeAdData = null;
        }
        if (mNativeAdClose != null) {
            mNativeAdClose.setVisibility(View.GONE);
        }
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
            // Fetches the next ad with no listener; the result shows up only through isReady() and
            // a later show().
            load(null);
        }
    }

    @Override
    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAdContainer != null) {
            mNativeAdContainer.setVisibility(View.GONE);
        }
        if (mHandler != null) {
            // Drops a pending timeout so it cannot fire the load listener after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        mShowing = false;
        mActivity = null;
        mListener = null;
        hideNativeAd();
    }


    //--------------------------------------------------------------------------------------------------------------
    // 广告事件监听
    private class NativeAdListener implements com.vivo.ad.nativead.NativeAdListener {

        @Override
        public void onADLoaded(List<NativeResponse> list) {
            LogUtils.d(TAG, "[vivo native ad onADLoaded] " + list);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (list != null && list.size() > 0) {
                mNativeAdDataTemp = list.get(0);
                if (mNativeAdDataTemp != null) {
                    // The pending listener is called once and released, so a later duplicate
                    // callback cannot report to it again.
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdLoaded();
                        mOnAdLoadListener = null;
                    }

                    if(mLoadingAd) {
                        AdsEventInfo adsEventInfo = new AdsEventInfo();
                        adsEventInfo.setEventName("sdk_request_ad_success");
                        adsEventInfo.setScene(mScene);
                        adsEventInfo.setAdType(AdType.NATIVE);
                        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                        adsEventInfo.setAdPosId(mPosId);
                        ZeusAdsAnalytics.adEvent(adsEventInfo);
                    }
                    mLoadingAd = false;
                    return;
                }
            }
            // Reached for a null or empty list or a null first element; treated like a failed
            // request.
            LogUtils.e(TAG, "[load vivo native ad data is null] ");
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(-1, "load vivo native ad data is null");
                mOnAdLoadListener = null;
            }
            if(mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("load vivo native ad data is null");
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtils.e(TAG, "[vivo native ad onNoAD] " + adError);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                mOnAdLoadListener = null;
            }

            if(mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code="+adError.getErrorCode()+",msg="+adError.getErrorMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            LogUtils.d(TAG, "[vivo native ad onClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.NATIVE);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdShow(NativeResponse response) {
            LogUtils.d(TAG, "[vivo native ad onAdShow] ");
        }

        @Override
        public void onAdClose() {
            hideNativeAd();
        }
    }
}
