// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Starts the SDK, and answers ad requests from the inventory once it has started. */
public class VivoAdManager {
    public static final int CODE_NOT_INIT = 40001;
    public static final int CODE_NO_AD = 40002;
    public static final int CODE_TIMEOUT = 40003;
    public static final int CODE_BAD_CONFIG = 40004;
    /** How long the network takes to answer a request. */
    public static final long LATENCY_MS = 300;

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private VAdConfig mConfig;

    /** What a request gets back: the ad, or why there is none. */
    public interface AdCallback {
        void onAd(AdInventory.Ad ad);

        void onError(VivoAdError error);
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VAdConfig config, VInitCallback callback) {
        if (context == null || config == null || TextUtils.isEmpty(config.getMediaId())) {
            callback.failed(new VivoAdError(CODE_BAD_CONFIG, "media id or context is missing"));
            return;
        }
        mConfig = config;
        callback.suceess();
    }

    /**
     * Answers a request for a position later on the main looper. A fetch timeout shorter than the
     * network's answer time fails the request; 0 means none.
     */
    public void request(final String posId, final int fetchTimeoutMillis, final Handler handler, final AdCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdInventory.Ad ad = AdInventory.get(posId);
                if (mConfig == null) {
                    callback.onError(new VivoAdError(CODE_NOT_INIT, "vivo sdk is not initialised"));
                } else if (fetchTimeoutMillis > 0 && fetchTimeoutMillis < LATENCY_MS) {
                    callback.onError(new VivoAdError(CODE_TIMEOUT, "fetch timeout " + fetchTimeoutMillis + " ms"));
                } else if (ad == null) {
                    callback.onError(new VivoAdError(CODE_NO_AD, "no ad for position " + posId));
                } else {
                    callback.onAd(ad);
                }
            }
        }, LATENCY_MS);
    }
}
