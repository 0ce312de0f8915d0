// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.impl.analytics.api;

import android.util.Log;

import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;

/** The host's ad analytics: each event is written to the log with all its fields. */
public class ZeusAdsAnalytics {
    public static final String TAG = "ZeusAdsAnalytics";

    public static void adEvent(AdsEventInfo info) {
        Log.i(TAG, info.toString());
    }
}
