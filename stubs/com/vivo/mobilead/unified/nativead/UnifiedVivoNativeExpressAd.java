// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/** A native template ad: the SDK renders the ad into a view of the asked size (in dp). */
public class UnifiedVivoNativeExpressAd extends StandInAd {
    private final UnifiedVivoNativeExpressAdListener mListener;
    private final AdParams mParams;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, params.getPositionId(), 0);
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        request();
    }

    @Override
    protected void onReady() {
        mListener.onAdReady(new VivoNativeExpressView(mActivity, mAd, mParams.getNativeExpressWidth(),
                mParams.getNativeExpressHeight(), mListener));
    }

    @Override
    protected void onFailed(VivoAdError error) {
        mListener.onAdFailed(error);
    }
}
