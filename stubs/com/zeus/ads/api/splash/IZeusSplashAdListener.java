// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.api.splash;

import com.zeus.ads.api.entity.AdsInfo;

public interface IZeusSplashAdListener {
    void onAdLoaded();

    void onAdShow(AdsInfo adsInfo);

    void onAdClick(AdsInfo adsInfo);

    void onAdClose(AdsInfo adsInfo);

    void onAdError(int errorCode, String errorMsg);
}
