// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.manager.AdInventory;
import com.vivo.mobilead.manager.VivoAdManager;

/** One ad object of the SDK: it requests its position's ad and holds what came back. */
public abstract class StandInAd {
    protected final Activity mActivity;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private final int mFetchTimeout;
    protected AdInventory.Ad mAd;
    private int mWinPrice = -1;

    protected StandInAd(Activity activity, String posId, int fetchTimeout) {
        mActivity = activity;
        mPosId = posId;
        mFetchTimeout = fetchTimeout;
    }

    protected void request() {
        VivoAdManager.getInstance().request(mPosId, mFetchTimeout, mHandler, new VivoAdManager.AdCallback() {
            @Override
            public void onAd(AdInventory.Ad ad) {
                mAd = ad;
                onReady();
            }

            @Override
            public void onError(VivoAdError error) {
                onFailed(error);
            }
        });
    }

    protected abstract void onReady();

    protected abstract void onFailed(VivoAdError error);

    public int getPrice() {
        return mAd == null ? 0 : mAd.price;
    }

    /** The price the app won the ad at; the SDK keeps the last one sent. */
    public void sendWinNotification(int price) {
        mWinPrice = price;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the loaded ad full screen: onShow when it is on screen, onClick for a click on it, and
     * its close control dismisses it and calls onClose.
     */
    protected void showFullScreen(Activity activity, final Runnable onShow, final Runnable onClick, final Runnable onClose) {
        final Dialog[] dialog = new Dialog[1];
        View content = StandInViews.adView(activity, mAd, v -> onClick.run(), "关闭", StandInViews.TAG_CLOSE, v -> {
            dialog[0].dismiss();
            onClose.run();
        });
        dialog[0] = StandInViews.fullScreen(activity, content);
        dialog[0].setOnShowListener(d -> onShow.run());
        dialog[0].show();
    }

    /** Shows the loaded video ad full screen: it plays once on screen and stops when closed. */
    protected void showVideo(Activity activity, final StandInVideo video, final Runnable onShow, Runnable onClick,
                             final Runnable onClose) {
        showFullScreen(activity, () -> {
            onShow.run();
            video.start();
        }, onClick, () -> {
            video.stop();
            onClose.run();
        });
    }
}
