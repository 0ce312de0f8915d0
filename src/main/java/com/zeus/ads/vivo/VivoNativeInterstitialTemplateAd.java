/*
 * Shows a vivo native express (template) ad as an interstitial inside a dialog, behind the
 * IInterstitialAd interface. load starts a UnifiedVivoNativeExpressAd request and arms a timeout
 * on a main-looper Handler; the shared express listener stores the returned view, answers the
 * one-shot OnAdLoadListener and records analytics events. show places that view in the dialog's
 * container; the SDK's close callback runs hideNativeAd, which destroys the view, reports the
 * close and reward outcome, and requests the next ad. The flags mLoading, mLoadingAd, mShowing and
 * mOnReward carry state between these calls and callbacks, and destroy is meant to be the last
 * call.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

/**
 * vivo 广告平台-信息流模板-插屏
 */
public class VivoNativeInterstitialTemplateAd implements IInterstitialAd {
    private static final String TAG = VivoNativeInterstitialTemplateAd.class.getName();

    /**
     * Message code of the load timeout; handleMessage ignores every other code.
     */
    private static final int LOADING_TIMEOUT = 1;//加载超时
    /**
     * Kept after its view is destroyed, so readiness is decided by mVivoNativeExpressView being
     * non-null, not by this field alone.
     */
    private UnifiedVivoNativeExpressAd mNativeTemplateAd;
    /**
     * Set only by onAdReady; hideNativeAd and destroy destroy it and set it to null, so each
     * loaded view is shown at most once.
     */
    private VivoNativeExpressView mVivoNativeExpressView;
    /**
     * True from a started request until onAdReady, onAdFailed or the timeout; while true, load
     * refuses another request.
     */
    private boolean mLoading = false;
    private Activity mActivity;
    private ViewGroup mContainer;
    private VivoNativeInterstitialAdDialog mAdDialog;
    /**
     * Set true only by onAdShow, not by show. While true, isReady returns false and load rejects
     * requests; hideNativeAd reports a close only when it is true.
     */
    private boolean mShowing = false;
    private IInterstitialAdListener mListener;
    /**
     * One-shot: whichever of ready, failed or timeout comes first answers it and clears it, so the
     * caller hears only one result.
     */
    private OnAdLoadListener mOnAdLoadListener;

    /**
     * Marks a request started by load, so each request logs exactly one success or failure event.
     * The timeout does not clear it, so a late SDK result still logs.
     */
    private boolean mLoadingAd;
    private String mPosId;
    /**
     * Set by show, so load-time events carry the scene of the last show, which is null before the
     * first one.
     */
    private String mScene;
    private Handler mHandler;

    /**
     * Reward mode of the current show; read again when the delayed reward outcome runs.
     */
    private boolean mIsReward;
    /**
     * Cleared by show and after each rewarded outcome; set when the user clicks the ad.
     */
    private boolean mOnReward = false;

    /**
     * Builds the dialog content once: adRoot fills the dialog and holds mContainer, whose child is
     * swapped per show. Also creates the timeout handler and registers a lifecycle listener.
     */
    public VivoNativeInterstitialTemplateAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        FrameLayout adRoot = new FrameLayout(mActivity);
        mContainer = new FrameLayout(mActivity);
        adRoot.addView(mContainer);
        initDialog(activity, adRoot);
        // Bound to the main looper, so the timeout runs on the UI thread whichever thread built
        // this object.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only clears the loading flag and fails the waiting listener; mNativeTemplateAd
                // is left in place.
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "load vivo native interstitial ad timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };

        // Forwards activity resume and pause to whichever view is loaded at that moment; with no
        // view, both are no-ops.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                if (mVivoNativeExpressView != null) {
                    mVivoNativeExpressView.resume();
                }
            }

            @Override
            public void onPause() {
                if (mVivoNativeExpressView != null) {
                    mVivoNativeExpressView.pause();
                }
            }
        });
    }

    /**
     * Toast for rewarded shows, displayed from onAdShow only when the stored "adguide" flag is
     * true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    /**
     * One listener for every request, so each callback writes the same instance fields, whichever
     * request produced it.
     */
    private UnifiedVivoNativeExpressAdListener mExpressListener = new UnifiedVivoNativeExpressAdListener() {
        public void onAdReady(VivoNativeExpressView adView) {
            LogUtils.d(TAG, "[vivo native interstitial ad onAdReady]" + adView);
            if (mHandler != null) {
                // A ready ad cancels the pending timeout message, as onAdFailed does, so it
                // cannot end a later request.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // A ready callback with a null view is handled like a failure below, with its own
            // message.
            if (adView != null) {
                if (mOnAdLoadListener != null) {
                    mOnAdLoadListener.onAdLoaded();
                    mOnAdLoadListener = null;
                }
                // The media listener is attached here because it must be set on each new view.
                mVivoNativeExpressView = adView;
                mVivoNativeExpressView.setMediaListener(mMediaListener);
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
            String message = "load vivo native interstitial ad data is null";
            LogUtils.e(TAG, "[load vivo native interstitial ad data is null] ");
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(-1, message);
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg(message);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        // Cancels the timeout first, so the timeout cannot fail the listener a second time.
        public void onAdFailed(VivoAdError error) {
            LogUtils.e(TAG, "[load vivo native interstitial ad onAdFailed] " + error.toString());
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(error.getCode(), error.getMsg());
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + error.getCode() + ",msg=" + error.getMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        // Records the click for any show, but the flag is only read when a rewarded show closes.
        public void onAdClick(VivoNativeExpressView adView) {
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

        // The show only counts as shown from here on, so only an SDK-confirmed show leads to close
        // and reward callbacks.
        public void onAdShow(VivoNativeExpressView adView) {
            LogUtils.d(TAG, "[vivo native interstitial ad onAdShow]");
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }
            mShowing = true;
            // Both conditions must hold: a non-rewarded show never displays the hint.
            if (mIsReward && ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        // Closing is handled entirely by hideNativeAd, which also starts the next load.
        public void onAdClose(VivoNativeExpressView adView) {
            LogUtils.d(TAG, "[vivo native interstitial ad onAdClose]");
            hideNativeAd();
        }
    };

    /**
     * Only logs video events; playback state affects no fields.
     */
    private MediaListener mMediaListener = new MediaListener() {
        public void onVideoStart() {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoStart]");
        }

        public void onVideoPause() {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoPause]");
        }

        public void onVideoPlay() {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoPlay]");
        }

        public void onVideoError(VivoAdError error) {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoError]" + error.toString());
        }

        public void onVideoCompletion() {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoCompletion]");
        }

        public void onVideoCached() {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoCached]");
        }
    };

    /**
     * The adRoot passed by the constructor is never null, so the dialog is always created there.
     */
    private void initDialog(Activity activity, FrameLayout adRoot) {
        if (adRoot != null) {
            mAdDialog = new VivoNativeInterstitialAdDialog(activity);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            frameParams.gravity = Gravity.CENTER;
            mAdDialog.addContentView(adRoot, frameParams);
        }
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        // A view still counted as showing is not offered again, even though it exists.
        if (mShowing) {
            return false;
        } else if (mNativeTemplateAd != null && mVivoNativeExpressView != null) {
            LogUtils.d(TAG, "[vivo native interstitial ad is ready] true");
            return true;
        }
        return false;
    }

    /**
     * Checks run in a fixed order: no SDK init, destroyed, showing, already loaded, loading, and
     * only then a new request. For example, a call made during a show fails with "is showing" even
     * if a view is stored.
     */
    @Override
    public void load(OnAdLoadListener onAdLoadListener) {
        if (VivoAd.sInit) {
            if (mActivity == null) {
                LogUtils.e(TAG, "[vivo native  interstitial ad is destroy] ");
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdError(-1, "vivo native interstitial ad is destroy");
                }
            } else if (mShowing) {
                LogUtils.w(TAG, "[vivo native interstitial ad is showing] ");
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdError(-1, "vivo native interstitial ad is showing");
                }
            } else if (mNativeTemplateAd != null && mVivoNativeExpressView != null) {
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdLoaded();
                }
            } else if (mLoading) {
                LogUtils.w(TAG, "[vivo native interstitial ad is loading] " + mPosId);
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdError(-1, "vivo native interstitial ad is loading");
                }
            } else {
                // Only this branch keeps the listener; the other branches answer it immediately
                // and forget it.
                mOnAdLoadListener = onAdLoadListener;
                mLoadingAd = true;

                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);

                LogUtils.d(TAG, "[vivo native interstitial ad posId] " + mPosId);
                AdParams.Builder builder = new AdParams.Builder(mPosId);
                builder.setVideoPolicy(1);
                // Each request replaces the previous request object, and its callbacks go to the
                // shared mExpressListener.
                mNativeTemplateAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), mExpressListener);
                mNativeTemplateAd.loadAd();
                if (mHandler != null) {
                    // The 8000 ms timeout clears mLoading so a later load may retry, and fails
                    // mOnAdLoadListener. A late onAdReady is still accepted.
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                }
                mLoading = true;
            }
        } else if (onAdLoadListener != null) {
            onAdLoadListener.onAdError(-1, "vivo ad no init.");
        }
    }

    @Override
    public void show(String scene, boolean isReward) {
        // Scene and reward mode are stored even when no ad is ready, so later events use them.
        mScene = scene;
        mIsReward = isReward;
        if (mNativeTemplateAd != null && mVivoNativeExpressView != null) {
            // Clears leftovers of a previous show, so an earlier click cannot reward this one.
            mOnReward = false;
            mShowing = false;
            LogUtils.d(TAG, "[to show vivo native interstitial ad] ");
            showNativeAd();
        } else {
            // When not ready, the error goes to the show listener, not to any load listener.
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native interstitial ad is not ready,please load first.");
            }
        }
    }

    private void showNativeAd() {
        // The ad view is centred at its own size inside the full-size container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (mContainer != null) {
            // Emptied first, so the container holds at most the current ad view, even when show
            // is called again before onAdShow.
            mContainer.removeAllViews();
            mContainer.addView(mVivoNativeExpressView, params);
            mContainer.setVisibility(View.VISIBLE);
        }

        // When the activity is finishing or missing, the view is added but the dialog stays
        // hidden, so onAdShow may never fire.
        if (mAdDialog != null && !mAdDialog.isShowing()) {
            if (activityIsAlive()) {
                mAdDialog.show();
            }
        }
    }

    /**
     * Null counts as dead, which covers an instance that has been destroyed.
     */
    private boolean activityIsAlive() {
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * Reached from onAdClose and from destroy. The view is always torn down, but close, reward and
     * preload happen only if onAdShow fired.
     */
    private void hideNativeAd() {
        if (mAdDialog != null && mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        // Destroying the view makes isReady false until a new onAdReady arrives.
        if (mVivoNativeExpressView != null) {
            mVivoNativeExpressView.destroy();
            mVivoNativeExpressView = null;
        }
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
            // The reward outcome comes 800 ms after onAdClose, posted to the main thread, to the
            // listener of this show even if destroy drops mListener meanwhile. mOnReward is set
            // only by onAdClick, so a rewarded show that was never clicked ends in
            // onAdRewardFailed.
            final IInterstitialAdListener listener = mListener;
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // With a non-rewarded show, nothing is reported after the close.
                    if (mIsReward) {
                        if (mOnReward) {
                            if (listener != null) {
                                listener.onAdReward(AdPlatform.VIVO_AD, mPosId);
                            }
                        } else {
                            if (listener != null) {
                                listener.onAdRewardFailed(AdPlatform.VIVO_AD, mPosId);
                            }
                        }
                        mOnReward = false;
                    }
                }
            }, 800);
            // Preloads the next ad once this one closes. It reaches a real request only because
            // mShowing was cleared just above and hideNativeAd already nulled
            // mVivoNativeExpressView. Otherwise load would reject it as showing or report the old
            // ad as loaded. During destroy mActivity is already null, so no request is made.
            load(null);
        }
    }

    @Override
    public void destroy() {
        // Runs the close path first, so an ad still on screen reports its close and reward before
        // listeners are dropped. mActivity is dropped before it, so the close path requests no
        // next ad.
        mActivity = null;
        hideNativeAd();
        // Dropping the request object makes load treat the instance as not loaded.
        if (mNativeTemplateAd != null) {
            mNativeTemplateAd = null;
        }
        if (mVivoNativeExpressView != null) {
            mVivoNativeExpressView.destroy();
            mVivoNativeExpressView = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        // Both dismiss and cancel are called before the dialog is dropped; after this, show adds
        // the view but cannot display a dialog.
        if (mAdDialog != null) {
            mAdDialog.dismiss();
            mAdDialog.cancel();
            mAdDialog = null;
        }
        // Removes a pending timeout message so it cannot fire after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mShowing = false;
        // Cleared last, after hideNativeAd has already taken its own copy for the delayed reward
        // callback.
        mListener = null;
    }
}
