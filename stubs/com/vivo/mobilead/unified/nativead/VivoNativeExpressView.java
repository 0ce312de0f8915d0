// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.AdInventory;
import com.vivo.mobilead.unified.base.StandInVideo;
import com.vivo.mobilead.unified.base.StandInViews;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * A rendered template ad. It reports its show once on screen, where a video ad (material mode 4)
 * starts playing; pause and resume follow the host's activity.
 */
public class VivoNativeExpressView extends FrameLayout {
    private final StandInVideo mVideo = new StandInVideo(null);
    private boolean mShown;

    VivoNativeExpressView(Context context, final AdInventory.Ad ad, int widthDp, int heightDp,
                          final UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(widthDp * density));
        setMinimumHeight(Math.round(heightDp * density));
        addView(StandInViews.adView(context, ad, v -> listener.onAdClick(this), "×", StandInViews.TAG_CLOSE,
                v -> listener.onAdClose(this)));
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!mShown) {
                    mShown = true;
                    listener.onAdShow(VivoNativeExpressView.this);
                    if (ad.materialMode == 4) {
                        mVideo.start();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setMediaListener(MediaListener listener) {
        mVideo.setMediaListener(listener);
    }

    public void pause() {
        mVideo.pause();
    }

    public void resume() {
        mVideo.resume();
    }

    public void destroy() {
        mVideo.stop();
    }
}
