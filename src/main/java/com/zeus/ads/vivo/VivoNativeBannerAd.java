/*
 * Shows a native banner from the ad SDK inside a host ViewGroup, draws it with its own inflated
 * layout and keeps replacing it with a new ad every 30 seconds. show(scene) calls loadAd, which
 * builds a fresh SDK ad object with a NativeAdListener; onADLoaded stores the first response and,
 * if the ad object is still set, show() fills either an icon-and-text layout or a single-image
 * layout and showNativeAd attaches it and queues the next refresh. hide(), a tap on a close button
 * or the SDK's close callback all go through hideNativeAd, which empties the host and cancels
 * refreshes. Each step also reports request, success, failure, show and click events to
 * ZeusAdsAnalytics, all tagged with the current scene.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.List;

/**
 * All state lives in this instance and is changed from SDK callbacks, the refresh Handler and UI
 * clicks, so each public call must come after the constructor has inflated the views.
 */
public class VivoNativeBannerAd implements IBannerAd {

    private static final String TAG = VivoNativeBannerAd.class.getName();

    private Activity mActivity;
    private IBannerAdListener mListener;
    private String mPosId;

    /**
     * True from showNativeAd until hideNativeAd; it decides whether hiding reports onAdClose, so
     * hiding a banner that never appeared sends no close event.
     */
    private boolean mShowing;
    /**
     * Set when a request starts and cleared by the first load callback, so success or failure
     * analytics go out at most once per request.
     */
    private boolean mLoadingAd;
    /**
     * The response now on screen; hideNativeAd clears it.
     */
    private NativeResponse mNativeAdData;
    /**
     * The latest loaded response, waiting for show() to move it into mNativeAdData; show() clears
     * it again.
     */
    private NativeResponse mNativeAdDataTemp;
    /**
     * Replaced by every loadAd; hideNativeAd and destroy set it to null, which tells onADLoaded
     * not to render.
     */
    private com.vivo.mobilead.nativead.VivoNativeAd mNativeAd;

    /**
     * Scene from the last show(scene) call, copied into every analytics event, including those
     * from timed refreshes.
     */
    private String mScene;

    /**
     * Message code for the timed reload; showNativeAd and hideNativeAd remove every message on the
     * Handler, not just this code.
     */
    private static final int WHAT_REFRESH_BANNER = 1;
    /**
     * Runs on the main looper, so the periodic reload and every view change it causes stay on the
     * UI thread. Each reload queues the next one, so a reload that fails is tried again; a shown
     * ad restarts the 30 s count.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_REFRESH_BANNER) {
                sendEmptyMessageDelayed(WHAT_REFRESH_BANNER, 30000);
                loadAd();
            }
        }

    };

    /**
     * Root of the inflated banner layout; it is inflated once and re-added to mContainer for each
     * ad shown.
     */
    private VivoNativeAdContainer mNativeAdContainer;
    private ViewGroup mContainer;
    /**
     * Image-only layout, used when the response lacks an icon, title or description but has an
     * image URL.
     */
    private ImageView mNativeAdType1;
    /**
     * Icon, title, description and button group, used when all three text and icon fields are
     * present.
     */
    private View mNativeAdType2;
    private ImageView mNativeAdIcon;
    private TextView mNativeAdTitle;
    private TextView mNativeAdDesc;
    private Button mNativeAdClickBtn;
    private ImageView mNativeAdLogo;
    private ImageView mNativeAdClose2;
    private ImageView mNativeAdClose3;
    private ImageView mNativeAdCloseDefault;
    /**
     * Drawable ids found by name; getIdentifier returns 0 for a missing name, and showCloseBtn
     * then keeps the image already set on the view.
     */
    private int mNormalLeftCloseBtn;
    private int mNormalRightCloseBtn;
    private int mSpecialCloseBtn;

    /**
     * Only inflates and looks up views; no ad is requested until show(scene) is called.
     */
    public VivoNativeBannerAd(Activity activity, String posId, ViewGroup container) {
        mActivity = activity;
        mPosId = posId;
        mContainer = container;
        init(activity);
    }

    private void init(Activity activity) {
        // Layout and view ids are looked up by resource name at run time; the null parent means
        // the layout params come from showNativeAd when the view is added.
        mNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(activity).inflate(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_layout_native_banner",
                        "layout", activity.getPackageName()), null, false);
        mNativeAdType1 = mNativeAdContainer.findViewById(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_native_banner_ad_img",
                        "id", activity.getPackageName()));
        // Both layout variants start hidden so that show() decides which one appears for each
        // response.
        mNativeAdType1.setVisibility(View.GONE);
        mNativeAdType2 = mNativeAdContainer.findViewById(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_native_banner_ad_type_2",
                        "id", activity.getPackageName()));
        mNativeAdIcon = mNativeAdContainer.findViewById(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_native_banner_ad_icon",
                        "id", activity.getPackageName()));
        mNativeAdTitle = mNativeAdContainer.findViewById(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_native_banner_ad_title",
                        "id", activity.getPackageName()));
        mNativeAdDesc = mNativeAdContainer.findViewById(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_native_banner_ad_desc",
                        "id", activity.getPackageName()));
        mNativeAdClickBtn = mNativeAdContainer.findViewById(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_native_banner_ad_btn",
                        "id", activity.getPackageName()));
        mNativeAdType2.setVisibility(View.GONE);
        mNativeAdLogo = mNativeAdContainer.findViewById(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_native_banner_ad_logo",
                        "id", activity.getPackageName()));
        mNormalLeftCloseBtn = activity.getResources().getIdentifier(
                "zeus_ads_vivo_native_banner_ad_close_left",
                "drawable", activity.getPackageName());
        mNormalRightCloseBtn = activity.getResources().getIdentifier(
                "zeus_ads_vivo_native_banner_ad_close_right",
                "drawable", activity.getPackageName());
        mSpecialCloseBtn = activity.getResources().getIdentifier(
                "zeus_ads_vivo_native_ad_close_special",
                "drawable", activity.getPackageName());
        mNativeAdClose2 = mNativeAdContainer.findViewById(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_native_banner_ad_close_2",
                        "id", activity.getPackageName()));
        // Both positioned close buttons hide the banner as a user close, so the listener gets
        // onAdClose.
        mNativeAdClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd(true);
            }
        });
        mNativeAdClose3 = mNativeAdContainer.findViewById(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_native_banner_ad_close_3",
                        "id", activity.getPackageName()));
        mNativeAdClose3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd(true);
            }
        });
        mNativeAdCloseDefault = mNativeAdContainer.findViewById(
                activity.getResources().getIdentifier(
                        "zeus_ads_vivo_native_banner_ad_close_default",
                        "id", activity.getPackageName()));
        // The whole banner starts hidden with no close button until an ad is rendered.
        hideCloseBtn();
        mNativeAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show(String scene) {
        // The scene is stored before loading so the request event and later callbacks carry it.
        mScene = scene;
        loadAd();
    }

    private void loadAd() {
        // Without SDK init, or without an activity and position id, the listener gets an error
        // with code -1 and nothing is requested.
        if (VivoAd.sInit) {
            if (mActivity != null && !TextUtils.isEmpty(mPosId)) {
                LogUtils.d(TAG, "[vivo native banner ad posId] " + mPosId);
                mLoadingAd = true;
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_BANNER);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
                // A new SDK ad object and listener are made for every load, so callbacks for an
                // older object still arrive at this instance.
                NativeAdParams.Builder builder = new NativeAdParams.Builder(mPosId);
                mNativeAd = new com.vivo.mobilead.nativead.VivoNativeAd(mActivity, builder.build(), new NativeAdListener());
                mNativeAd.loadAd();
            } else {
                LogUtils.e(TAG, "[vivo native banner ad is null] ");
                if (mListener != null) {
                    mListener.onAdError(-1, "vivo native banner ad is null.");
                }
            }
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "vivo ad no init.");
            }
        }
    }

    /**
     * Moves the latest loaded response into mNativeAdData and renders it. onADLoaded calls it only
     * while mNativeAd is set: after hide() or destroy() it is null, so a response that arrives late
     * is not displayed.
     */
    private void show() {
        if (mNativeAd != null) {
            if (mNativeAdDataTemp != null) {
                mNativeAdData = mNativeAdDataTemp;
                if (mContainer != null && mNativeAdContainer != null) {
                    // The old banner is detached before the new data is checked, so if the
                    // response fits neither layout the host is left empty.
                    mContainer.removeAllViews();
                    hideCloseBtn();
                    String imgUrl = null;
                    // Only the first image URL is used; a null or empty list leaves imgUrl null,
                    // which rules out the image layout.
                    if (mNativeAdData.getImgUrl() != null && mNativeAdData.getImgUrl().size() > 0) {
                        imgUrl = mNativeAdData.getImgUrl().get(0);
                    }
                    String iconUrl = mNativeAdData.getIconUrl();
                    String title = mNativeAdData.getTitle();
                    String desc = mNativeAdData.getDesc();
                    // Icon, title and description all non-empty win over an image: a response with
                    // an icon, a title, an empty description and one image URL falls through to
                    // the image layout.
                    if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                        try {
                            // Glide.with refuses a destroyed activity, so the image loads are
                            // skipped then, while the text is still set and the banner still
                            // shown.
                            if (mActivity != null && !mActivity.isDestroyed()) {
                                Glide.with(mActivity).load(iconUrl).into(mNativeAdIcon);
                                mNativeAdLogo.setImageResource(mActivity.getResources().getIdentifier(
                                        "zeus_ads_vivo_native_ad_logo", "drawable",
                                        mActivity.getPackageName()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mNativeAdTitle.setText(title);
                        mNativeAdDesc.setText(desc);
                        mNativeAdClickBtn.setText("点击安装");
                        mNativeAdType1.setVisibility(View.GONE);
                        mNativeAdType2.setVisibility(View.VISIBLE);
                        showNativeAd();
                    } else if (!TextUtils.isEmpty(imgUrl)) {
                        try {
                            if (mActivity != null && !mActivity.isDestroyed()) {
                                Glide.with(mActivity).load(imgUrl).into(mNativeAdType1);
                                mNativeAdLogo.setImageResource(mActivity.getResources().getIdentifier(
                                        "zeus_ads_vivo_native_ad_logo", "drawable",
                                        mActivity.getPackageName()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mNativeAdType1.setVisibility(View.VISIBLE);
                        mNativeAdType2.setVisibility(View.GONE);
                        showNativeAd();
                    } else {
                        if (mListener != null) {
                            mListener.onAdError(-1, "vivo native banner ad data is error.");
                        }
                    }
                }
                // Cleared whatever the outcome, so a later show() without a new load reports the
                // data error below.
                mNativeAdDataTemp = null;
            } else {
                LogUtils.e(TAG, "[vivo native banner ad data is error] ");
                if (mListener != null) {
                    mListener.onAdError(-1, "vivo native banner ad data is error");
                }
            }
        } else {
            LogUtils.e(TAG, "[vivo native banner ad is destroy] ");
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native banner ad is destroy");
            }
        }
    }

    private void showNativeAd() {
        mNativeAdContainer.setVisibility(View.VISIBLE);
        // In landscape games the banner takes half the screen width, for example 1920 px wide
        // gives 960 px.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        boolean isLandscapeGame = ZeusSDK.getInstance().isLandscapeGame();
        if (isLandscapeGame) {
            width = mContainer.getResources().getDisplayMetrics().widthPixels / 2;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The layout params set size and centring because the view was inflated without a parent.
        mContainer.addView(mNativeAdContainer, params);
        mContainer.setVisibility(View.VISIBLE);
        // The right close button (where 3, normal image) is requested through runOnMainThread with
        // a 500 ms argument instead of at once.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showCloseBtn(3, false, false);
            }
        }, 500L);
        mShowing = true;
        // The container is passed as both registerView arguments, so SDK clicks on it reach
        // NativeAdListener.onClick.
        mNativeAdData.registerView(mNativeAdContainer, mNativeAdContainer);
        if (mListener != null) {
            mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
        }
        // 刷新广告
        if (mHandler != null) {
            // Clearing all messages first keeps at most one refresh pending, timed 30 s from this
            // show.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_BANNER, 30000);
        }

        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("show_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.NATIVE_BANNER);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);
    }

    @Override
    public void hide() {
        hideNativeAd(true);
    }

    /**
     * closeClick is true for hide() and close taps and false from destroy; onAdClose is sent only
     * when it is true and the banner was showing.
     */
    private void hideNativeAd(boolean closeClick) {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAdData != null) {
            mNativeAdData = null;
        }
        // Drops a request still in flight, so its answer does not show the hidden banner again.
        mNativeAd = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        hideCloseBtn();
        // mShowing is reset whatever closeClick is, so a second hide sends nothing.
        if (mShowing) {
            mShowing = false;
            if (closeClick) {
                if (mListener != null) {
                    mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
                }
            }
        }
    }

    /**
     * Hides all three close buttons; each check skips a view the layout did not contain.
     */
    private void hideCloseBtn() {
        if (mNativeAdClose2 != null) {
            mNativeAdClose2.setVisibility(View.GONE);
        }
        if (mNativeAdClose3 != null) {
            mNativeAdClose3.setVisibility(View.GONE);
        }
        if (mNativeAdCloseDefault != null) {
            mNativeAdCloseDefault.setVisibility(View.GONE);
        }
    }

    /**
     * where -1 hides both positioned buttons, 2 shows the left one, and any other value shows the
     * right one; closeBtnDefault overrides this and shows only the default button.
     */
    private void showCloseBtn(int where, boolean specialClose, boolean closeBtnDefault) {
        if (closeBtnDefault) {
            if (mNativeAdClose2 != null) {
                mNativeAdClose2.setVisibility(View.GONE);
            }
            if (mNativeAdClose3 != null) {
                mNativeAdClose3.setVisibility(View.GONE);
            }
            if (mNativeAdCloseDefault != null) {
                mNativeAdCloseDefault.setVisibility(View.VISIBLE);
            }
        } else {
            if (mNativeAdCloseDefault != null) {
                mNativeAdCloseDefault.setVisibility(View.GONE);
            }
            if (where == -1) {
                if (mNativeAdClose2 != null) {
                    mNativeAdClose2.setVisibility(View.GONE);
                }
                if (mNativeAdClose3 != null) {
                    mNativeAdClose3.setVisibility(View.GONE);
                }
            } else if (where == 2) {
                if (mNativeAdClose2 != null) {
                    // The image is swapped only when both the positional and the special drawable
                    // exist; otherwise the view keeps its layout image but still becomes visible.
                    if (mNormalLeftCloseBtn != 0 && mSpecialCloseBtn != 0) {
                        if (specialClose) {
                            mNativeAdClose2.setImageResource(mSpecialCloseBtn);
                        } else {
                            mNativeAdClose2.setImageResource(mNormalLeftCloseBtn);
                        }
                    }
                    mNativeAdClose2.setVisibility(View.VISIBLE);
                }
                if (mNativeAdClose3 != null) {
                    mNativeAdClose3.setVisibility(View.GONE);
                }
            } else {
                if (mNativeAdClose2 != null) {
                    mNativeAdClose2.setVisibility(View.GONE);
                }
                if (mNativeAdClose3 != null) {
                    if (mNormalRightCloseBtn != 0 && mSpecialCloseBtn != 0) {
                        if (specialClose) {
                            mNativeAdClose3.setImageResource(mSpecialCloseBtn);
                        } else {
                            mNativeAdClose3.setImageResource(mNormalRightCloseBtn);
                        }
                    }
                    mNativeAdClose3.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Leaves the instance unusable: with mActivity null a later loadAd reports an error instead of
     * requesting.
     */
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
        mActivity = null;
        // The listener is dropped before hideNativeAd(false), so destroying a visible banner sends
        // no onAdClose.
        mListener = null;
        hideNativeAd(false);
    }

    /**
     * Inner class, so callbacks read and change the banner's fields directly; the same listener
     * type serves every ad object made by loadAd.
     */
    private class NativeAdListener implements com.vivo.ad.nativead.NativeAdListener {

        @Override
        public void onADLoaded(List<NativeResponse> list) {
            LogUtils.d(TAG, "[load vivo native banner ad onAdSuccess] " + list);
            if (list != null && list.size() > 0) {
                // Only the first response is used, and it becomes the pending ad even when the
                // banner has since been hidden.
                mNativeAdDataTemp = list.get(0);
                if (mNativeAdDataTemp != null) {
                    if (mListener != null) {
                        mListener.onAdLoaded();
                    }
                    // The success event is sent only for the first callback after a request;
                    // onAdLoaded goes to the listener every time.
                    if (mLoadingAd) {
                        AdsEventInfo adsEventInfo = new AdsEventInfo();
                        adsEventInfo.setEventName("sdk_request_ad_success");
                        adsEventInfo.setScene(mScene);
                        adsEventInfo.setAdType(AdType.NATIVE_BANNER);
                        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                        adsEventInfo.setAdPosId(mPosId);
                        ZeusAdsAnalytics.adEvent(adsEventInfo);
                    }
                    mLoadingAd = false;
                    // After hide() or destroy() mNativeAd is null, so the response is kept as
                    // pending but not drawn.
                    if (mNativeAd != null) {
                        show();
                    }
                } else {
                    LogUtils.e(TAG, "[load vivo native banner ad data is null] ");
                    if (mListener != null) {
                        mListener.onAdError(-1, "load vivo native banner ad data is null");
                    }
                    if (mLoadingAd) {
                        AdsEventInfo adsEventInfo = new AdsEventInfo();
                        adsEventInfo.setEventName("sdk_request_ad_failed");
                        adsEventInfo.setScene(mScene);
                        adsEventInfo.setAdType(AdType.NATIVE_BANNER);
                        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                        adsEventInfo.setAdPosId(mPosId);
                        adsEventInfo.setMsg("load vivo native banner ad data is null");
                        ZeusAdsAnalytics.adEvent(adsEventInfo);
                    }
                    mLoadingAd = false;
                }
            } else {
                LogUtils.e(TAG, "[load vivo native banner ad data is null] ");
                if (mListener != null) {
                    mListener.onAdError(-1, "load vivo native banner ad data is null");
                }
                if (mLoadingAd) {
                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("sdk_request_ad_failed");
                    adsEventInfo.setScene(mScene);
                    adsEventInfo.setAdType(AdType.NATIVE_BANNER);
                    adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                    adsEventInfo.setAdPosId(mPosId);
                    adsEventInfo.setMsg("load vivo native banner ad data is null");
                    ZeusAdsAnalytics.adEvent(adsEventInfo);
                }
                mLoadingAd = false;
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtils.e(TAG, "[load vivo native banner ad onAdFailed] " + adError);
            if (mListener != null) {
                mListener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_BANNER);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            LogUtils.d(TAG, "[vivo native banner ad onClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.NATIVE_BANNER);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            LogUtils.d(TAG, "[vivo native banner ad onAdShow] ");
        }

        @Override
        public void onAdClose() {
            hide();
        }

    }

}
