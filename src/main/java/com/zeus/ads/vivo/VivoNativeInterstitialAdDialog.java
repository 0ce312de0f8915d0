/*
 * Holds no state of its own: everything comes from Dialog, with the full-screen theme and the
 * non-cancelable flag fixed when it is constructed.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.app.Dialog;

/**
 * Full-screen window that the native interstitial ads put their ad view in. It cannot be cancelled
 * by back or an outside touch, so it closes only through the ad's own close path.
 */
public class VivoNativeInterstitialAdDialog extends Dialog {

    public VivoNativeInterstitialAdDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
    }
}
