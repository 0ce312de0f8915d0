// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.model;

/** What the app lets the SDK read from the device. */
public abstract class VCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract String getImei();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseWriteExternal();

    public abstract String getOaid();

    public abstract boolean isCanUseMac();

    public abstract VLocation getLocation();

    public abstract boolean isCanUseApplist();
}
