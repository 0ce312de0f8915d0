// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.api.plugin;

public enum AdPlatform {
    VIVO_AD, XIAOMI_AD, TT_AD, HUAWEI_AD
}
