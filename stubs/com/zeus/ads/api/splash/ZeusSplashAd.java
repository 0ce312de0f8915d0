// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.core.impl.ZeusSDK;

/**
 * The host's splash ad for a named position: the loaded plug-in creates it for the position id
 * that the app configured under that name, and its callbacks reach the app with an AdsInfo.
 */
public class ZeusSplashAd {
    private final Activity mActivity;
    private final String mName;
    private final ViewGroup mContainer;
    private IZeusSplashAdListener mListener;
    private ISplashAd mSplashAd;

    public ZeusSplashAd(Activity activity, String name, ViewGroup container) {
        mActivity = activity;
        mName = name;
        mContainer = container;
    }

    public void setAdListener(IZeusSplashAdListener listener) {
        mListener = listener;
    }

    public void show(String scene) {
        IAdPluginAdapter plugin = ZeusSDK.getInstance().getAdPlugin();
        String posId = ZeusSDK.getInstance().getAdPosId(mName);
        if (plugin != null) {
            mSplashAd = plugin.createSplashAd(mActivity, posId, mContainer,
                    String.valueOf(mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager())), null);
        }
        if (mSplashAd == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "no splash ad for " + mName);
            }
            return;
        }
        mSplashAd.setAdListener(new ISplashAdListener() {
            @Override
            public void onAdLoaded() {
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }

            @Override
            public void onAdShow(AdPlatform adPlatform, String posId) {
                if (mListener != null) {
                    mListener.onAdShow(new AdsInfo(adPlatform, posId));
                }
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String posId) {
                if (mListener != null) {
                    mListener.onAdClick(new AdsInfo(adPlatform, posId));
                }
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String posId) {
                if (mListener != null) {
                    mListener.onAdClose(new AdsInfo(adPlatform, posId));
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                if (mListener != null) {
                    mListener.onAdError(code, msg);
                }
            }
        });
        mSplashAd.show(scene);
    }

    public void destroy() {
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }
}
