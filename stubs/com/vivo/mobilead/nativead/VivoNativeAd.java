// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Collections;

/** A native ad: the SDK hands back the ad's material, and the app draws it. */
public class VivoNativeAd extends StandInAd {
    private final NativeAdListener mListener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, params.getPositionId(), 0);
        mListener = listener;
    }

    public void loadAd() {
        request();
    }

    @Override
    protected void onReady() {
        mListener.onADLoaded(Collections.singletonList(new NativeResponse(mAd, mListener)));
    }

    @Override
    protected void onFailed(VivoAdError error) {
        mListener.onNoAD(new AdError(error.getCode(), error.getMsg()));
    }
}
