// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;

/** Which platform and position an ad callback comes from. */
public class AdsInfo {
    private final AdPlatform mAdPlatform;
    private final String mSourcePosId;

    public AdsInfo(AdPlatform adPlatform, String sourcePosId) {
        mAdPlatform = adPlatform;
        mSourcePosId = sourcePosId;
    }

    public AdPlatform getAdPlatform() {
        return mAdPlatform;
    }

    public String getSourcePosId() {
        return mSourcePosId;
    }

    @Override
    public String toString() {
        return "AdsInfo{adPlatform=" + mAdPlatform + ", sourcePosId=" + mSourcePosId + "}";
    }
}
