// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.api.entity;

/** The host's settings for one ad plug-in. */
public class AdInitParams {
    private final String mAppId;

    public AdInitParams(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
