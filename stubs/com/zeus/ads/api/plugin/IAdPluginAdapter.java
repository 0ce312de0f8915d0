// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.api.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

/** What the host asks of an ad plug-in that it loads. */
public abstract class IAdPluginAdapter {
    public abstract AdPlatform getAdPlatform();

    public abstract void init(Context context, AdInitParams adInitParams);

    public abstract boolean isSupport(AdType adType);

    public abstract ISplashAd createSplashAd(Activity activity, String posId, ViewGroup adContainer, String title, String desc);

    public abstract IBannerAd createBannerAd(Activity activity, String posId, ViewGroup adContainer);

    public abstract IBannerAd createNativeBannerAd(Activity activity, String posId, ViewGroup adContainer);

    public abstract IInterstitialAd createInterstitialAd(Activity activity, String posId);

    public abstract IInterstitialAd createNativeInterstitialAd(Activity activity, String posId);

    public abstract IFullScreenVideoAd createFullScreenVideoAd(Activity activity, String posId);

    public abstract IRewardVideoAd createRewardVideoAd(Activity activity, String posId);

    public abstract INativeAd createNativeAd(Activity activity, String posId, int picWidth, int picHeight);

    public abstract void destroy();
}
