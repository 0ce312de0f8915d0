// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.impl.analytics.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;

public class AdsEventInfo {
    private String mEventName;
    private String mScene;
    private AdType mAdType;
    private AdPlatform mAdPlat;
    private String mAdPosId;
    private String mMsg;
    private boolean mReward;

    public void setEventName(String eventName) {
        mEventName = eventName;
    }

    public void setScene(String scene) {
        mScene = scene;
    }

    public void setAdType(AdType adType) {
        mAdType = adType;
    }

    public void setAdPlat(AdPlatform adPlat) {
        mAdPlat = adPlat;
    }

    public void setAdPosId(String adPosId) {
        mAdPosId = adPosId;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setReward(boolean reward) {
        mReward = reward;
    }

    @Override
    public String toString() {
        return "event=" + mEventName + " scene=" + mScene + " adType=" + mAdType + " adPlat=" + mAdPlat
                + " posId=" + mAdPosId + " reward=" + mReward + " msg=" + mMsg;
    }
}
