// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.api.plugin;

public enum AdType {
    SPLASH, BANNER, NATIVE_BANNER, INTERSTITIAL, NATIVE_INTERSTITIAL, NATIVE, VIDEO, FULLSCREEN_VIDEO
}
