// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.StandInVideo;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Plays a native ad's video: it starts when asked and completes after its length. */
public class NativeVideoView extends FrameLayout {
    private final StandInVideo mVideo = new StandInVideo(null);

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setMediaListener(MediaListener listener) {
        mVideo.setMediaListener(listener);
    }

    public void start() {
        mVideo.start();
    }
}
