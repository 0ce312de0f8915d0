/*
 * Shows a vivo native ad as a full-screen interstitial inside a dialog, and reports analytics and
 * reward results. load() makes one SDK request with an 8000 ms timeout and keeps the first
 * response. show() picks one of four prebuilt layouts from that response, fills it, attaches it to
 * the dialog and registers it with the response. Every close path, whether a close button, the
 * SDK's onAdClose or destroy(), goes through hideNativeAd(), which dismisses the dialog, reports
 * close and reward and starts loading the next ad. The flags mLoading, mLoadingAd, mShowing and
 * mOnReward are shared between these calls and the SDK callbacks, and load() must succeed before
 * show() has anything to display.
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

import java.util.List;

public class VivoNativeInterstitialAd implements IInterstitialAd {
    private static final String TAG = VivoNativeInterstitialAd.class.getName();
    private Activity mActivity;
    private String mPosId;
    /**
     * Loader created anew for each request. It counts as a ready ad only while mNativeAdDataTemp
     * is also non-null.
     */
    private com.vivo.mobilead.nativead.VivoNativeAd mNativeAd;
    private OnAdLoadListener mOnAdLoadListener;
    private IInterstitialAdListener mListener;
    /**
     * Set in showNativeAd() and cleared in hideNativeAd() or destroy(). While true, isReady()
     * returns false and load() refuses to start a request.
     */
    private boolean mShowing;
    /**
     * Marks a request whose success or failure analytics event has not been sent yet. Unlike
     * mLoading, the timeout does not clear it, so a callback arriving after the timeout still
     * reports.
     */
    private boolean mLoadingAd;
    /**
     * Response that has been loaded but not yet shown. show() clears it on every path that reaches
     * its end, including the path where the data fits no layout.
     */
    private NativeResponse mNativeAdDataTemp;
    /**
     * Response currently on screen. The layout and registerView calls read it, and hideNativeAd()
     * drops it.
     */
    private NativeResponse mNativeAdData;
    private Handler mHandler;
    /**
     * The only message this class posts to mHandler. It is used for the load timeout.
     */
    private static final int LOADING_TIMEOUT = 1;
    /**
     * Inner FrameLayout inside the dialog's content view. It holds mNativeAdContainer only while
     * an ad is displayed.
     */
    private ViewGroup mContainer;
    private VivoNativeInterstitialAdDialog mAdDialog;
    private ImageView mNativeAdLogo;

    /**
     * Taken from show(). It decides whether closing the ad reports onAdReward or onAdRewardFailed.
     */
    private boolean mIsReward;
    /**
     * Set true by the SDK onClick callback during a display. It is reset when a display starts and
     * after the reward decision.
     */
    private boolean mOnReward = false;
    private String mScene;

    /**
     * Toast text shown when a rewarded ad is displayed, but only if the stored "adguide" flag is
     * true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";
    private ViewGroup mNativeAdView;
    private VivoNativeAdContainer mNativeAdContainer;
    /**
     * Views of the four layouts: type 1 is a single image, type 2 is image, icon, title and
     * description, type 3 is icon, title and description, and type 4 is video, icon, title and
     * description.
     */
    private ImageView mNativeAdType1;
    private View mNativeAdType2;
    private ImageView mNativeAdImg2;
    private ImageView mNativeAdIcon2;
    private TextView mNativeAdTitle2;
    private TextView mNativeAdDesc2;
    private View mNativeAdType3;
    private ImageView mNativeAdIcon3;
    private TextView mNativeAdTitle3;
    private TextView mNativeAdDesc3;
    private NativeVideoView mNativeAdVideo4;
    private View mNativeAdType4;
    private ImageView mNativeAdIcon4;
    private TextView mNativeAdTitle4;
    private TextView mNativeAdDesc4;
    /**
     * Four alternative close-button positions; showCloseBtn() makes at most one of them visible.
     * The default button is used only when onlyDefaultBtn is true.
     */
    private ImageView mNativeAdClose0;
    private ImageView mNativeAdClose1;
    private ImageView mNativeAdClose2;
    private ImageView mNativeAdClose3;
    private ImageView mNativeAdCloseDefault;
    /**
     * Drawable ids resolved by name in init(). Each is 0 when the drawable is missing, and then
     * showCloseBtn() leaves the button images unchanged.
     */
    private int mNormalCloseBtn;
    private int mSpecialCloseBtn;
    /**
     * True from the moment a request is sent until the first SDK load callback or the timeout.
     * While true, a new load() is rejected.
     */
    private boolean mLoading = false;

    /**
     * Builds the dialog content once, as an outer FrameLayout wrapping mContainer, then inflates
     * the ad layout. One instance is meant to be reused across many load/show cycles.
     */
    public VivoNativeInterstitialAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        FrameLayout frameLayout = new FrameLayout(activity);
        mContainer = new FrameLayout(activity);
        frameLayout.addView(mContainer);
        initDialog(activity, frameLayout);
        init(activity);
        // Handler bound to the main looper. The SDK load callbacks clear every pending message on
        // it, and that cancels the timeout.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The 8000 ms timeout clears mLoading so a later load() is not refused forever,
                // and fails the pending mOnAdLoadListener. mLoadingAd is kept, so a callback that
                // still arrives later sends its analytics event.
                if (msg.what == LOADING_TIMEOUT) {
                    // 加载超时
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "load vivo native interstitial ad timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };
    }

    /**
     * Resolves the layout, view ids and drawables by name in the host app's package. The inflated
     * root must be a VivoNativeAdContainer, and every id looked up here must exist, because the
     * results are used without null checks.
     */
    private void init(Activity activity) {
        mNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("zeus_ads_vivo_layout_native_interstitial", "layout", activity.getPackageName()), null, false);
        mNativeAdView = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_native_interstitial_ad_view", "id", activity.getPackageName()));
        mNativeAdType1 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_img_1", "id", activity.getPackageName()));
        // All four layouts start hidden. Each display branch of show() turns exactly one of them
        // visible.
        mNativeAdType1.setVisibility(View.GONE);

        mNativeAdType2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_native_interstitial_ad_type_2", "id", activity.getPackageName()));
        mNativeAdImg2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_img_2", "id", activity.getPackageName()));
        mNativeAdIcon2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_icon_2", "id", activity.getPackageName()));
        mNativeAdTitle2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_interstitial_ad_title_2", "id", activity.getPackageName()));
        mNativeAdDesc2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_interstitial_ad_desc_2", "id", activity.getPackageName()));
        mNativeAdType2.setVisibility(View.GONE);

        mNativeAdType3 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_native_interstitial_ad_type_3", "id", activity.getPackageName()));
        mNativeAdIcon3 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_icon_3", "id", activity.getPackageName()));
        mNativeAdTitle3 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_interstitial_ad_title_3", "id", activity.getPackageName()));
        mNativeAdDesc3 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_interstitial_ad_desc_3", "id", activity.getPackageName()));
        mNativeAdType3.setVisibility(View.GONE);

        mNativeAdType4 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_native_interstitial_ad_type_4", "id", activity.getPackageName()));
        mNativeAdVideo4 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_img_4", "id", activity.getPackageName()));
        mNativeAdIcon4 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_icon_4", "id", activity.getPackageName()));
        mNativeAdTitle4 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_interstitial_ad_title_4", "id", activity.getPackageName()));
        mNativeAdDesc4 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_tv_native_interstitial_ad_desc_4", "id", activity.getPackageName()));
        mNativeAdType4.setVisibility(View.GONE);

        mNativeAdLogo = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_logo", "id", activity.getPackageName()));

        // Resolved once here and reused on every display.
        mNormalCloseBtn = activity.getResources().getIdentifier("zeus_ads_vivo_native_ad_close", "drawable", activity.getPackageName());
        mSpecialCloseBtn = activity.getResources().getIdentifier("zeus_ads_vivo_native_ad_close_special", "drawable", activity.getPackageName());

        mNativeAdClose0 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_close_0", "id", activity.getPackageName()));
        // Each numbered close button dismisses through hideNativeAd(), the same path the SDK
        // onAdClose callback uses. No listener is attached to the default button here.
        mNativeAdClose0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd();
            }
        });
        mNativeAdClose1 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_close_1", "id", activity.getPackageName()));
        mNativeAdClose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd();
            }
        });

        mNativeAdClose2 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_close_2", "id", activity.getPackageName()));
        mNativeAdClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd();
            }
        });
        mNativeAdClose3 = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_close_3", "id", activity.getPackageName()));
        mNativeAdClose3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd();
            }
        });
        mNativeAdCloseDefault = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_interstitial_ad_close_default", "id", activity.getPackageName()));
        // Buttons stay hidden until showNativeAd() reveals one 500 ms after the ad appears.
        hideCloseBtn();

        // Stays hidden until showNativeAd() attaches it to mContainer.
        mNativeAdContainer.setVisibility(View.GONE);
    }

    /**
     * The constructor always passes a non-null view, so mAdDialog exists from construction until
     * destroy() clears it. The content fills the dialog and is centred.
     */
    private void initDialog(Activity activity, FrameLayout view) {
        if (view != null) {
            mAdDialog = new VivoNativeInterstitialAdDialog(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mAdDialog.addContentView(view, layoutParams);
        }
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        // This listener gets the show, click, close, reward and show-time error callbacks.
        // destroy() sets it to null.
        mListener = listener;
    }

    /**
     * Ready means a loader and an unshown response both exist and nothing is on screen. A cached
     * response stays ready until show() consumes it.
     */
    @Override
    public boolean isReady() {
        if (mShowing) {
            return false;
        }
        if (mNativeAd != null && mNativeAdDataTemp != null) {
            LogUtils.d(TAG, "[vivo native interstitial ad is ready] true");
            return true;
        }
        return false;
    }

    /**
     * Checks run in a fixed order: SDK initialised, not destroyed, not showing, already loaded,
     * already loading. Only if all pass is a new request sent. For example, two calls in quick
     * succession give the second caller an "is loading" error, while the first caller's listener
     * waits for the real result.
     */
    @Override
    public void load(OnAdLoadListener listener) {
        if (VivoAd.sInit) {
            if (mActivity == null) {
                LogUtils.e(TAG, "[vivo native  interstitial ad is destroy] ");
                if (listener != null) {
                    listener.onAdError(-1, "vivo native interstitial ad is destroy");
                }
                return;
            }
            if (mShowing) {
                LogUtils.w(TAG, "[vivo native interstitial ad is showing] ");
                if (listener != null) {
                    listener.onAdError(-1, "vivo native interstitial ad is showing");
                }
                return;
            }

            // A response that is cached but not yet shown counts as success at once. No new
            // request and no analytics event are produced.
            if (mNativeAd != null && mNativeAdDataTemp != null) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return;
            }

            if (mLoading) {
                LogUtils.w(TAG, "[vivo native interstitial ad is loading] " + mPosId);
                if (listener != null) {
                    listener.onAdError(-1, "vivo native interstitial ad is loading");
                }
                return;
            }

            // The listener is kept until the first load callback or the timeout and then cleared.
            // It is notified once per request.
            mOnAdLoadListener = listener;
            LogUtils.d(TAG, "[vivo native interstitial ad posId] " + mPosId);
            mLoadingAd = true;
            // The request event uses the scene stored by the last show(), so before the first show
            // the scene is null.
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("sdk_request_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
            NativeAdParams.Builder builder = new NativeAdParams.Builder(mPosId);
            // Each request replaces the previous loader. Results arrive on a new NativeAdListener,
            // which writes into this object's fields.
            mNativeAd = new com.vivo.mobilead.nativead.VivoNativeAd(mActivity, builder.build(),
                    new NativeAdListener());
            mNativeAd.loadAd();
            if (mHandler != null) {
                // Fails the pending listener after 8000 ms if neither SDK load callback has
                // removed this message first.
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
            }
            mLoading = true;
        } else {
            // Reached when the vivo SDK has not been initialised; no request, analytics event or
            // timeout is created.
            if (listener != null) {
                listener.onAdError(-1, "vivo ad no init.");
            }
        }

    }

    @Override
    public void show(String scene, boolean isReward) {
        // Scene and reward mode are stored before the readiness check. Later analytics events and
        // the close logic read them even when this call fails.
        mScene = scene;
        mIsReward = isReward;
        // 获取到广告后重置，点击广告后才获得奖励
        if (mNativeAd != null && mNativeAdDataTemp != null) {
            mOnReward = false;
            LogUtils.d(TAG, "[to show vivo native interstitial ad] ");
            show();
            return;
        }
        // The failure goes to the ad listener, because show() has no load listener to report to.
        if (mListener != null) {
            mListener.onAdError(-1, "vivo native interstitial ad is not ready,please load first.");
        }
    }

    /**
     * Layout choice: material mode 4 always uses the video layout. Otherwise image, icon, title
     * and description all non-empty gives type 2, and an image alone gives type 1. With no image,
     * icon, title and description must all be present for type 3, or an error is reported. For
     * example, an image with an empty description falls to type 1, and no image with all text
     * present gives type 3.
     */
    private void show() {
        if (mNativeAd == null) {
            LogUtils.e(TAG, "[vivo native interstitial ad is destroy] ");
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native interstitial ad is destroy");
            }
            return;
        }

        if (mNativeAdDataTemp == null) {
            LogUtils.e(TAG, "[vivo native interstitial ad data is error] ");
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native interstitial ad data is error");
            }
            return;

        }
        // Only the first image URL is used. A null or empty list leaves image null, which rules
        // out types 1 and 2.
        String image=null;
        mNativeAdData = mNativeAdDataTemp;
        if (mNativeAdData.getImgUrl() != null && mNativeAdData.getImgUrl().size() > 0) {
            image = mNativeAdData.getImgUrl().get(0);
        }

        String icon = mNativeAdData.getIconUrl();
        String title = mNativeAdData.getTitle();
        String desc = mNativeAdData.getDesc();
        if (mContainer != null && mNativeAdContainer != null) {
            // Removes the previous attachment so that showNativeAd() can add mNativeAdContainer
            // again; a view that already has a parent cannot be added a second time.
            mContainer.removeAllViews();
            hideCloseBtn();
            // 视频广告
            if (mNativeAdData.getMaterialMode() == 4) {
                // Image loads are skipped when the activity is gone, because Glide refuses a
                // destroyed Activity. Any exception here is logged, and the ad is still shown with
                // whatever loaded.
                try {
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
            } else if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(icon) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                try {
                    if (mActivity != null && !mActivity.isDestroyed()) {
                        Glide.with(mActivity).load(image).into(mNativeAdImg2);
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
            } else if (!TextUtils.isEmpty(image)) {
                try {
                    if (mActivity != null && !mActivity.isDestroyed()) {
                        Glide.with(mActivity).load(image).into(mNativeAdType1);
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
            } else if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
                if (mListener != null) {
                    mListener.onAdError(-1, "vivo native interstitial ad data is error.");
                }
            } else {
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
            }
        }
        // Consumes the response on every path that gets here, so the same response cannot be shown
        // twice.
        mNativeAdDataTemp = null;
    }

    /**
     * Steps run in this order: attach the container, show the dialog if the activity is not
     * finishing, schedule the close button, mark the ad showing, register the views with the
     * response, then report onAdShow and the show_ad event.
     */
    private void showNativeAd() {
        mNativeAdContainer.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mNativeAdContainer, params);
        mContainer.setVisibility(View.VISIBLE);
        if (mAdDialog != null) {
            if (!mAdDialog.isShowing() && activityIsAlive()) {
                mAdDialog.show();
            }
        }
        // 延时0.5s显示关闭按钮
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showCloseBtn(3, false, false);
            }
        }, 500);
        // Set even when the dialog was not shown because the activity was finishing. From this
        // point a close is needed before load() or isReady() will work again.
        mShowing = true;
        if (mIsReward) {
            if (ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
            }
        }
        // Only a click during this display can earn the reward.
        mOnReward = false;
        if (mNativeAdData.getMaterialMode() == 4) {
            // 视频广告
            mNativeAdData.registerView(mNativeAdContainer, mNativeAdView, mNativeAdVideo4);
            // Every video callback is empty, so playback events never affect close, reward or
            // analytics.
            mNativeAdVideo4.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPlay() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoCompletion() {

                }

                @Override
                public void onVideoError(VivoAdError error) {

                }

                @Override
                public void onVideoCached() {

                }
            });
            mNativeAdVideo4.start();
        } else {
            mNativeAdData.registerView(mNativeAdContainer, mNativeAdView);
        }

        if (mListener != null) {
            mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
        }
        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("show_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);
    }

    /**
     * Looks only at isFinishing(), while the image loads in show() look at isDestroyed().
     */
    private boolean activityIsAlive() {
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * Receives the SDK callbacks for the request started in load(). Each load result cancels the
     * timeout, clears mLoading, notifies the single pending load listener and then drops it.
     * mLoadingAd limits the request analytics event to once per request.
     */
    private class NativeAdListener implements com.vivo.ad.nativead.NativeAdListener {

        @Override
        public void onADLoaded(List<NativeResponse> list) {
            LogUtils.d(TAG, "[vivo native interstitial ad onAdSuccess] " + list);
            if (mHandler != null) {
                // The timeout is the only message this class posts, so clearing all messages
                // cancels just that timeout.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (list != null && list.size() > 0) {
                // Only the first response is kept; for a list of three, elements 1 and 2 are
                // ignored.
                mNativeAdDataTemp = list.get(0);
                if (mNativeAdDataTemp != null) {
                    // If the timeout has already fired, this listener is null and the caller is
                    // not told. The response is still cached, so a later isReady() returns true.
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdLoaded();
                        mOnAdLoadListener = null;
                    }
                    if (mLoadingAd) {
                        AdsEventInfo adsEventInfo = new AdsEventInfo();
                        adsEventInfo.setEventName("sdk_request_ad_success");
                        adsEventInfo.setScene(mScene);
                        adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                        adsEventInfo.setAdPosId(mPosId);
                        ZeusAdsAnalytics.adEvent(adsEventInfo);
                    }
                    mLoadingAd = false;
                    return;
                }
            }
            // Reached when the list is null or empty, or when its first element is null.
            LogUtils.e(TAG, "[load vivo native interstitial ad data is null] ");
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(-1, "load vivo native interstitial ad data is null");
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("load vivo native interstitial ad data is null");
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtils.e(TAG, "[vivo native interstitial ad onAdFailed] " + adError);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mOnAdLoadListener != null) {
                // The error code and message are passed to the load listener unchanged. adError is
                // dereferenced without a null check.
                mOnAdLoadListener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        /**
         * Any click during a display sets mOnReward. The reward itself is decided only when the ad
         * closes, not here.
         */
        @Override
        public void onClick(NativeResponse nativeResponse) {
            LogUtils.d(TAG, "[vivo native interstitial ad onClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);

            mOnReward = true;
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            LogUtils.d(TAG, "[vivo native interstitial ad onAdShow] ");
        }

        @Override
        public void onAdClose() {
            hideNativeAd();
        }
    }

    /**
     * The cleanup always runs, but onAdClose, the reward outcome and the preload happen only when
     * mShowing was true, so repeated calls report once. For example, on a rewarded display with a
     * click, onAdClose fires at once and onAdReward 800 ms later. Without a click,
     * onAdRewardFailed fires instead.
     */
    private void hideNativeAd() {
        if (mAdDialog != null && mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAdData != null) {
            mNativeAdData = null;
        }
        hideCloseBtn();
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
            // 延时0.8秒后回调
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
            }, 800);
            // Preloads the next ad with no listener, so the result shows up only through
            // isReady(). This runs after mShowing is cleared, so load() does not refuse it.
            load(null);
        }
    }

    private void hideCloseBtn() {
        if (mNativeAdClose0 != null) {
            mNativeAdClose0.setVisibility(View.GONE);
        }
        if (mNativeAdClose1 != null) {
            mNativeAdClose1.setVisibility(View.GONE);
        }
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
     * type 0, 1 and 2 pick the button with that number, and any other value picks button 3.
     * onlyDefaultBtn overrides both type and isSpecial. The image is replaced only when both
     * drawables were found. For example, type 5 with isSpecial true shows mNativeAdClose3 with the
     * special image.
     */
    private void showCloseBtn(int type, boolean isSpecial, boolean onlyDefaultBtn) {
        if (onlyDefaultBtn) {
            if (mNativeAdClose0 != null) {
                mNativeAdClose0.setVisibility(View.GONE);
            }

            if (mNativeAdClose1 != null) {
                mNativeAdClose1.setVisibility(View.GONE);
            }

            if (mNativeAdClose2 != null) {
                mNativeAdClose2.setVisibility(View.GONE);
            }

            if (mNativeAdClose3 != null) {
                mNativeAdClose3.setVisibility(View.GONE);
            }

            if (mNativeAdCloseDefault != null) {
                mNativeAdCloseDefault.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Hidden whenever a numbered button is chosen, so the two kinds never show together.
        if (mNativeAdCloseDefault != null) {
            mNativeAdCloseDefault.setVisibility(View.GONE);
        }

        switch (type) {
            case 0:
                if (mNativeAdClose0 != null) {
                    if (mNormalCloseBtn != 0 && mSpecialCloseBtn != 0) {
                        if (isSpecial) {
                            mNativeAdClose0.setImageResource(mSpecialCloseBtn);
                        } else {
                            mNativeAdClose0.setImageResource(mNormalCloseBtn);
                        }
                    }
                    mNativeAdClose0.setVisibility(View.VISIBLE);
                }

                if (mNativeAdClose1 != null) {
                    mNativeAdClose1.setVisibility(View.GONE);
                }

                if (mNativeAdClose2 != null) {
                    mNativeAdClose2.setVisibility(View.GONE);
                }

                if (mNativeAdClose3 != null) {
                    mNativeAdClose3.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (mNativeAdClose0 != null) {
                    mNativeAdClose0.setVisibility(View.GONE);
                }

                if (mNativeAdClose1 != null) {
                    if (mNormalCloseBtn != 0 && mSpecialCloseBtn != 0) {
                        if (isSpecial) {
                            mNativeAdClose1.setImageResource(mSpecialCloseBtn);
                        } else {
                            mNativeAdClose1.setImageResource(mNormalCloseBtn);
                        }
                    }
                    mNativeAdClose1.setVisibility(View.VISIBLE);
                }

                if (mNativeAdClose2 != null) {
                    mNativeAdClose2.setVisibility(View.GONE);
                }

                if (mNativeAdClose3 != null) {
                    mNativeAdClose3.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (mNativeAdClose0 != null) {
                    mNativeAdClose0.setVisibility(View.GONE);
                }

                if (mNativeAdClose1 != null) {
                    mNativeAdClose1.setVisibility(View.GONE);
                }

                if (mNativeAdClose2 != null) {
                    if (mNormalCloseBtn != 0 && mSpecialCloseBtn != 0) {
                        if (isSpecial) {
                            mNativeAdClose2.setImageResource(mSpecialCloseBtn);
                        } else {
                            mNativeAdClose2.setImageResource(mNormalCloseBtn);
                        }
                    }
                    mNativeAdClose2.setVisibility(View.VISIBLE);
                }

                if (mNativeAdClose3 != null) {
                    mNativeAdClose3.setVisibility(View.GONE);
                }
                break;
            default:
                if (mNativeAdClose0 != null) {
                    mNativeAdClose0.setVisibility(View.GONE);
                }

                if (mNativeAdClose1 != null) {
                    mNativeAdClose1.setVisibility(View.GONE);
                }

                if (mNativeAdClose2 != null) {
                    mNativeAdClose2.setVisibility(View.GONE);
                }

                if (mNativeAdClose3 != null) {
                    if (mNormalCloseBtn != 0 && mSpecialCloseBtn != 0) {
                        if (isSpecial) {
                            mNativeAdClose3.setImageResource(mSpecialCloseBtn);
                        } else {
                            mNativeAdClose3.setImageResource(mNormalCloseBtn);
                        }
                    }
                    mNativeAdClose3.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Drops the loader, hides the views, dismisses and cancels the dialog and clears the timeout.
     * mShowing, mActivity and mListener are then cleared before hideNativeAd() runs, so destroy()
     * sends no close or reward callback and starts no reload.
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
        if (mAdDialog != null) {
            mAdDialog.dismiss();
            mAdDialog.cancel();
            mAdDialog = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mShowing = false;
        // With the activity cleared, any later load() reports the "is destroy" error instead of
        // sending a request.
        mActivity = null;
        mListener = null;
        hideNativeAd();
    }
}
