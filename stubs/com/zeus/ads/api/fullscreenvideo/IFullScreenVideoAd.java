// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface IFullScreenVideoAd {
    void setAdListener(IFullScreenVideoAdListener listener);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(String scene);

    void destroy();
}
