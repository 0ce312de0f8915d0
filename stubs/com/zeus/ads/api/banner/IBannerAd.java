// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.api.banner;

public interface IBannerAd {
    void setAdListener(IBannerAdListener listener);

    void show(String scene);

    void hide();

    void destroy();
}
