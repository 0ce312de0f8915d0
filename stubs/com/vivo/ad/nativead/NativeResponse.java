// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.manager.AdInventory;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/** One native ad's material. Registering the app's views reports the show and their clicks. */
public class NativeResponse {
    private final AdInventory.Ad mAd;
    private final NativeAdListener mListener;

    public NativeResponse(AdInventory.Ad ad, NativeAdListener listener) {
        mAd = ad;
        mListener = listener;
    }

    public List<String> getImgUrl() {
        return mAd.imgUrls;
    }

    public String getIconUrl() {
        return mAd.iconUrl;
    }

    public String getTitle() {
        return mAd.title;
    }

    public String getDesc() {
        return mAd.desc;
    }

    public int getMaterialMode() {
        return mAd.materialMode;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        clickView.setOnClickListener(v -> mListener.onClick(this));
        mListener.onAdShow(this);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        videoView.setOnClickListener(v -> mListener.onClick(this));
        registerView(container, clickView);
    }
}
