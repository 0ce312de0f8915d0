// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.model;

/**
 * Built only through Builder; only the media id can be read back, and VivoAdManager.init rejects
 * an empty one.
 */
public class VAdConfig {
    private final String mMediaId;
    private final boolean mDebug;
    private final VCustomController mCustomController;

    private VAdConfig(Builder builder) {
        mMediaId = builder.mMediaId;
        mDebug = builder.mDebug;
        mCustomController = builder.mCustomController;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public static class Builder {
        private String mMediaId;
        private boolean mDebug;
        private VCustomController mCustomController;

        public Builder setMediaId(String mediaId) {
            mMediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController customController) {
            mCustomController = customController;
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
