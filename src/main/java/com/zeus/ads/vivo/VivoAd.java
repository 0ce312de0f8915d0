/*
 * Adapts the vivo mobile ad SDK to the Zeus ad plugin interface. It reports its platform, starts
 * the SDK and creates one wrapper object for each ad type. Start-up has two steps: init stores the
 * app id and starts the SDK only if the privacy policy is already agreed; otherwise the later
 * onPrivacyPolicyAgree callback does it. The static sInit flag records that the SDK start was
 * requested. createSplashAd checks it here, and VivoBannerAd checks it again in show(). Each
 * create method returns null when its arguments are unusable, so callers must handle a missing ad
 * object.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.ZeusPrivacyPolicy;

public class VivoAd extends IAdPluginAdapter implements PrivatePolicyCallback {

    private static final String TAG = VivoAd.class.getName();

    /**
     * Public and static so the ad wrappers can read it. It is set once the init request is issued,
     * before the callback reports success or failure, and is never reset.
     */
    public static boolean sInit = false;

    private String mAppId;

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.VIVO_AD;
    }

    @Override
    public void init(Context context, AdInitParams adInitParams) {
        LogUtils.i(TAG, "[vivo ad plugin init] version=v5.0.0");
        // Stored so onPrivacyPolicyAgree, which takes no arguments, can use it if the policy is
        // agreed later.
        mAppId = adInitParams.getAppId();
        // If the policy is not yet agreed, nothing more happens here and the SDK start waits for
        // onPrivacyPolicyAgree.
        if (ZeusPrivacyPolicy.getInstance().isAgreePolicy()) {
            onPrivacyPolicyAgree();
        }
    }

    @Override
    public void onPrivacyPolicyAgree() {
        // Guarded by sInit, so repeated agree callbacks, or init followed by agree, start the SDK
        // only once.
        if (!sInit) {
            LogUtils.d(TAG, "[vivo ad init] appId = " + mAppId);
            // With an empty app id nothing starts and sInit stays false, so a later call can try
            // again.
            if (!TextUtils.isEmpty(mAppId)) {
                VAdConfig customConfig = new VAdConfig.Builder().setMediaId(mAppId) // MediaId为申请流量主账号的媒体id
                        .setDebug(ZeusSDK.getInstance().isDebugMode())
                        .setCustomController(new VCustomController() {
                            @Override
                            public boolean isCanUsePhoneState() {
                                return false;
                            }

                            @Override
                            public String getImei() {
                                return null;
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                // 仅在用户同意隐私政策后允许
                                return ZeusPrivacyPolicy.getInstance().isAgreePolicy();
                            }

                            @Override
                            public boolean isCanUseWriteExternal() {
                                // 仅在用户同意隐私政策后允许
                                return ZeusPrivacyPolicy.getInstance().isAgreePolicy();
                            }

                            @Override
                            public String getOaid() {
                                return ZeusSDK.getInstance().getOID();
                            }

                            @Override
                            public boolean isCanUseMac() {
                                return false;
                            }

                            @Override
                            public VLocation getLocation() {
                                return null;
                            }

                            @Override
                            public boolean isCanUseApplist() {
                                return false;
                            }
                        }).build();
                // The SDK is started with the application from ZeusSDK. Both callback outcomes
                // only log, so the result does not affect sInit.
                VivoAdManager.getInstance().init(ZeusSDK.getInstance().getApplication(), customConfig, new VInitCallback() {
                    @Override
                    public void suceess() {
                        LogUtils.i(TAG, "[vivo ad init success] ");
                    }

                    @Override
                    public void failed(VivoAdError vivoAdError) {
                        LogUtils.e(TAG, "[vivo ad init failed] " + vivoAdError.toString());
                    }
                });

                VOpenLog.setEnableLog(false);
                sInit = true;
            }
        }
    }

    @Override
    public boolean isSupport(AdType adType) {
        // Seven ad types are supported; any other type returns false.
        return adType == AdType.SPLASH
                || adType == AdType.BANNER
                || adType == AdType.INTERSTITIAL
                || adType == AdType.NATIVE_INTERSTITIAL
                || adType == AdType.NATIVE
                || adType == AdType.VIDEO
                || adType == AdType.FULLSCREEN_VIDEO;
    }

    @Override
    public ISplashAd createSplashAd(Activity activity, String posId, ViewGroup adContainer, String title, String desc) {
        LogUtils.d(TAG, "[createSplashAd] activity=" + activity + ",posId=" + posId + ",title=" + title + ",desc=" + desc);
        // Only the splash factory checks sInit itself; the other factories create their wrappers
        // either way.
        if (!sInit) {
            LogUtils.e(TAG, "[vivo ad is not init] ");
            return null;
        }
        // A splash ad needs an activity, a position id and a container; title and desc are only
        // logged.
        if (activity != null && !TextUtils.isEmpty(posId) && adContainer != null) {
            return new VivoSplashAd(activity, posId, adContainer);
        }
        return null;
    }

    @Override
    public IBannerAd createBannerAd(Activity activity, String posId, ViewGroup adContainer) {
        LogUtils.d(TAG, "[createBannerAd] activity=" + activity + ",posId=" + posId);
        // The plain banner also needs a container, because the wrapper places the loaded view into
        // it.
        if (activity != null && !TextUtils.isEmpty(posId) && adContainer != null) {
            return new VivoBannerAd(activity, posId, adContainer);
        }
        return null;
    }

    @Override
    public IBannerAd createNativeBannerAd(Activity activity, String posId, ViewGroup adContainer) {
        LogUtils.d(TAG, "[getNativeBannerAd] activity=" + activity + ",posId=" + posId);
        // Unlike createBannerAd, this factory does not check adContainer, so a null container is
        // passed on to VivoNativeBannerAd.
        if (activity != null && !TextUtils.isEmpty(posId)) {
            return new VivoNativeBannerAd(activity, posId, adContainer);
        }
        return null;
    }

    @Override
    public IInterstitialAd createInterstitialAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[createInterstitialAd] activity=" + activity + ",posId=" + posId);
        if (activity != null && !TextUtils.isEmpty(posId)) {
            return new VivoInterstitialAd(activity, posId);
        }
        return null;
    }

    @Override
    public IInterstitialAd createNativeInterstitialAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[createNativeInterstitialAd] activity=" + activity + ",posId=" + posId);
        if (activity != null && !TextUtils.isEmpty(posId)) {
            return new VivoNativeInterstitialAd(activity, posId);
        }
        return null;
    }

    @Override
    public IFullScreenVideoAd createFullScreenVideoAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[createFullScreenVideoAd] activity=" + activity + ",posId=" + posId);
        if (activity != null && !TextUtils.isEmpty(posId)) {
            // Full-screen video requests are handled by VivoInterstitialVideoAd.
            return new VivoInterstitialVideoAd(activity, posId);
        }
        return null;
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[createRewardVideoAd] activity=" + activity + ",posId=" + posId);
        if (activity != null && !TextUtils.isEmpty(posId)) {
            // Reward video requests are handled by VivoVideoAd.
            return new VivoVideoAd(activity, posId);
        }
        return null;
    }

    @Override
    public INativeAd createNativeAd(Activity activity, String posId, int picWidth, int picHeight) {
        LogUtils.d(TAG, "[createNativeAd] activity=" + activity + ",posId=" + posId);
        if (activity != null && !TextUtils.isEmpty(posId)) {
            // picWidth and picHeight are only received here; VivoNativeAd gets just the activity
            // and the position id.
            return new VivoNativeAd(activity, posId);
        }
        return null;
    }

    @Override
    public void destroy() {

    }
}
