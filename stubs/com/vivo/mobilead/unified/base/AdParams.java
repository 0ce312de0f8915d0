// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.base;

/**
 * Reads its values live from its Builder, so builder changes made after build still show; unset
 * numbers stay 0, which turns off the banner's reload, and splash orientation and video policy
 * have no getter.
 */
public class AdParams {
    private final Builder mBuilder;

    private AdParams(Builder builder) {
        mBuilder = builder;
    }

    public String getPositionId() {
        return mBuilder.mPositionId;
    }

    public int getFetchTimeout() {
        return mBuilder.mFetchTimeout;
    }

    public int getRefreshIntervalSeconds() {
        return mBuilder.mRefreshIntervalSeconds;
    }

    public int getNativeExpressWidth() {
        return mBuilder.mNativeExpressWidth;
    }

    public int getNativeExpressHeight() {
        return mBuilder.mNativeExpressHeight;
    }

    public static class Builder {
        private final String mPositionId;
        private int mFetchTimeout;
        private int mSplashOrientation;
        private int mRefreshIntervalSeconds;
        private int mVideoPolicy;
        private int mNativeExpressWidth;
        private int mNativeExpressHeight;

        public Builder(String positionId) {
            mPositionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            mFetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            mSplashOrientation = splashOrientation;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            mRefreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            mVideoPolicy = videoPolicy;
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            mNativeExpressWidth = width;
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            mNativeExpressHeight = height;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
