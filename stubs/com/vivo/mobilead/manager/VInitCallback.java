// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError vivoAdError);
}
