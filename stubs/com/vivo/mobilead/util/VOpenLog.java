// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.util;

public class VOpenLog {
    private static boolean sEnableLog;

    public static void setEnableLog(boolean enableLog) {
        // Only stores the flag, which nothing here reads, unlike the vivo SDK, where this turns
        // its log output on or off.
        sEnableLog = enableLog;
    }
}
