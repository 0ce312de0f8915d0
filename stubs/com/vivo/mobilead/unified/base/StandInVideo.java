// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A video of fixed length: start, pause and resume it, and it reports its completion. */
public class StandInVideo {
    /**
     * A timer stands in for playback: mEnd fires after the remaining time, pause subtracts the
     * elapsed uptime, and start acts once per object, so calling start after stop does not replay.
     */
    public static final long LENGTH_MS = 15000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mOnCompletion;
    private MediaListener mListener;
    private long mRemaining = LENGTH_MS;
    private long mPlayingSince = -1;
    private boolean mStarted;
    private boolean mPaused;

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mPlayingSince = -1;
            if (mListener != null) {
                mListener.onVideoCompletion();
            }
            if (mOnCompletion != null) {
                mOnCompletion.run();
            }
        }
    };

    public StandInVideo(Runnable onCompletion) {
        mOnCompletion = onCompletion;
    }

    public void setMediaListener(MediaListener listener) {
        mListener = listener;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            if (mListener != null) {
                mListener.onVideoStart();
            }
            play();
        }
    }

    public void pause() {
        if (mPlayingSince >= 0) {
            mHandler.removeCallbacks(mEnd);
            mRemaining -= SystemClock.uptimeMillis() - mPlayingSince;
            mPlayingSince = -1;
            mPaused = true;
            if (mListener != null) {
                mListener.onVideoPause();
            }
        }
    }

    public void resume() {
        if (mPaused) {
            mPaused = false;
            if (mListener != null) {
                mListener.onVideoPlay();
            }
            play();
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mEnd);
        mPlayingSince = -1;
        mPaused = false;
    }

    private void play() {
        mPlayingSince = SystemClock.uptimeMillis();
        mHandler.postDelayed(mEnd, mRemaining);
    }
}
