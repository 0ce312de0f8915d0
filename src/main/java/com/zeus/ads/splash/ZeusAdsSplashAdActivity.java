/*
 * Shows a splash ad in a full-screen launcher activity, then starts the next activity and passes
 * on the extra data it was started with. onCreate checks that this is the task's launcher entry,
 * builds a container with an optional background and shows the privacy policy dialog. Accepting
 * shows the ad; refusing goes straight on. Ad callbacks, lifecycle callbacks and a timeout handler
 * all lead into proceed(), which uses the nextPending gate so the next activity starts only once
 * the ad is finished and the activity is in the foreground. Two timeouts end the ad: an error
 * after 8 seconds without a load or show, and a forced close 10 seconds after a show.
 */
package com.zeus.ads.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zeus.ads.api.activity.ZeusFullScreenActivity;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.splash.IZeusSplashAdListener;
import com.zeus.ads.api.splash.ZeusSplashAd;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import java.lang.ref.WeakReference;

/*
 * 顯示對應SDK(渠道商) Splash廣告, 再轉場到正確的Activity
 */
public class ZeusAdsSplashAdActivity extends ZeusFullScreenActivity implements OnPrivacyPolicyListener {

    private static final String TAG = ZeusAdsSplashAdActivity.class.getName();

    private ZeusSplashAd splashAd;
    /**
     * Created by each showSplashAd call. startNextActivity and onDestroy remove its messages and
     * set it to null, so old timeouts cannot fire once the flow has moved on.
     */
    private TimeoutHandler timeoutHandler;

    /**
     * Two-step gate used by proceed(): the first call only arms it, and the second starts the next
     * activity. onResume arms it, so an ad close or error that arrives while resumed moves on. A
     * close or error that arrives while paused arms it, so the next onResume moves on.
     */
    private boolean nextPending = false;
    /**
     * Value of the magic_extra_data extra from the launching intent, passed unchanged to the next
     * activity; null when the extra is absent.
     */
    private String extraData;
    /**
     * True between onResume and onPause. It decides whether an ad close or error moves on now or
     * waits for the next resume.
     */
    private boolean resumed;

    /**
     * Static so the static TimeoutHandler can read it. onAdLoaded or onAdShow sets it, and so does
     * the load timeout itself, so that timeout reports its error only once. volatile makes each
     * write visible to every thread that reads it.
     */
    private static volatile boolean adLoaded;
    /**
     * Recorded from the shown ad. Because it is static it outlives this instance, and onPause
     * checks it to decide whether to keep the gate armed.
     */
    private static AdPlatform adPlatform;
    private static String adPosId;
    /**
     * Info of the last shown ad, handed by the close timeout to onAdClose.
     */
    private static AdsInfo adsInfo;

    private FrameLayout container;

    /**
     * Set by onAdClick and never reset, so once the ad is clicked, back and home keys pass through
     * for the rest of this activity's life.
     */
    private boolean clicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String action = getIntent().getAction();
        LogUtils.w(TAG, "[action] " + action);
        // Any launch that is not the MAIN action counts as a duplicate: the intent goes to the
        // platform lifecycle and this instance finishes without showing anything.
        if (!Intent.ACTION_MAIN.equals(action)) {
            LogUtils.w(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            ZeusPlatform.Lifecycle.onNewIntent(getIntent());
            finish();
            return;
        }
        boolean taskRoot = isTaskRoot();
        // An instance that is not at the root of its task also finishes at once, without starting
        // the next activity.
        if (!taskRoot) {
            LogUtils.w(TAG, "isTaskRoot: " + taskRoot);
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            extraData = intent.getStringExtra("magic_extra_data");
        }

        container = new FrameLayout(this);
        // The background is looked up by resource name at runtime. getIdentifier returns 0 when no
        // such drawable exists, and then the container stays empty.
        int bgId = getResources().getIdentifier("zeus_ads_splash_bg", "drawable", getPackageName());
        if (bgId != 0) {
            ImageView bgView = new ImageView(this);
            bgView.setImageResource(bgId);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(bgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The privacy dialog answers through onAccept or onRefuse on this activity; no ad is
        // requested before that answer.
        ZeusSDK.getInstance().showPrivacyPolicy(this, false, this);
    }

    @Override
    public void onAccept() {
        // Without a container there is no place for the ad, so the flow goes straight to the next
        // activity.
        if (container != null) {
            showSplashAd(container);
        } else {
            startNextActivity();
        }
    }

    @Override
    public void onRefuse() {
        LogUtils.d(TAG, "[onRefuse] ");
        // Refusing skips the ad entirely.
        startNextActivity();
    }


    private void showSplashAd(ViewGroup container) {
        ZeusSplashAdListener listener = new ZeusSplashAdListener();
        // Reset before the timeout is armed, so message 1 raises an error unless a load or show is
        // reported within 8000 ms.
        adLoaded = false;
        timeoutHandler = new TimeoutHandler(listener);
        // Message 1 is the load timeout. 8000 ms after the request, if neither onAdLoaded nor
        // onAdShow has fired, the handler calls onAdError(-1, ...) on this listener.
        timeoutHandler.sendEmptyMessageDelayed(1, 8000);
        splashAd = new ZeusSplashAd(this, "splash_ad", container);
        splashAd.setAdListener(listener);
        splashAd.show("splash");
    }

    /**
     * Receives the splash ad's callbacks. As an inner class it reaches this activity's state, and
     * the timeout handler calls the same object to raise timeout errors and closes.
     */
    public class ZeusSplashAdListener implements IZeusSplashAdListener {

        @Override
        public void onAdClick(AdsInfo adsInfo) {
            LogUtils.d(TAG, "[onAdClick] " + adsInfo);
            clicked = true;
        }

        @Override
        public void onAdClose(AdsInfo adsInfo) {
            LogUtils.d(TAG, "[onAdClose] " + adsInfo);
            // While resumed, proceed() usually starts the next activity at once, because onResume
            // has already armed the gate.
            if (resumed) {
                proceed();
            } else {
                // Arrived while paused: the next onResume moves on.
                nextPending = true;
            }
        }

        @Override
        public void onAdError(int errorCode, String errorMsg) {
            LogUtils.e(TAG, "[onAdFailed] code=" + errorCode + ",msg=" + errorMsg);
            // Same rule as onAdClose, so a load failure or the 8 s timeout moves on just as a
            // close does.
            if (resumed) {
                proceed();
            } else {
                nextPending = true;
            }
        }

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[onAdLoaded] ");
            // Marks the load as done, so a later message 1 does nothing.
            adLoaded = true;
        }

        @Override
        public void onAdShow(AdsInfo adsInfo) {
            LogUtils.d(TAG, "[onAdShow] " + adsInfo);
            adLoaded = true;
            // Stored in statics so onPause and the close timeout can use them after this callback.
            adPlatform = adsInfo.getAdPlatform();
            adPosId = adsInfo.getSourcePosId();
            ZeusAdsSplashAdActivity.adsInfo = adsInfo;
            if (timeoutHandler != null) {
                // Message 2 is the display limit. 10000 ms after the ad shows, the handler calls
                // onAdClose with the stored ad info, so the splash ends even if the ad never
                // reports a close.
                timeoutHandler.sendEmptyMessageDelayed(2, 10000);
            }
        }
    }

    /**
     * With nextPending false, a call only arms the gate; with it true, the next activity starts.
     * Example: onResume arms it, then onAdClose while resumed finds it armed and moves on. A close
     * while paused sets it directly, so the following onResume moves on.
     */
    private void proceed() {
        LogUtils.d(TAG, "[next] ");
        if (nextPending) {
            startNextActivity();
        }
        nextPending = true;
    }

    private void startNextActivity() {
        LogUtils.d(TAG, "[startNextActivity] ");
        // Pending timeouts are removed first, so message 1 or 2 cannot call the listener again and
        // reach this method while the activity is finishing.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        try {
            // The target activity is found by class name at runtime. If the lookup or start
            // throws, the exception is only printed, finish() is skipped and the user stays on
            // this screen.
            Class<?> activityClass = Class.forName("{Next_Activity}");
            Intent intent = new Intent(this, activityClass);
            // The extra is passed on under the same key it was read from.
            intent.putExtra("magic_extra_data", extraData);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        LogUtils.d(TAG, "[onResume] ");
        // Every resume goes through the gate: it either arms the gate or moves on, if a close or
        // error already armed it while paused.
        proceed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        LogUtils.d(TAG, "[onPause] ");
        nextPending = false;
        // A pause clears the gate, so after returning, a close or error must arrive (while paused
        // or resumed) before moving on. For these three platforms the gate stays armed and the
        // next onResume moves on directly.
        if (adPlatform == AdPlatform.XIAOMI_AD || adPlatform == AdPlatform.TT_AD
                || adPlatform == AdPlatform.HUAWEI_AD) {
            nextPending = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "[onDestroy] ");
        // Same cleanup as in startNextActivity, for when the activity is destroyed without moving
        // on.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        try {
            // Exceptions from destroying the ad are caught and printed, so the rest of onDestroy
            // is not interrupted.
            if (splashAd != null) {
                splashAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, "[onStop] ");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From API 28 on, the decor view is set fullscreen and the window may lay out into the
        // display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results, activity results and new intents reach this activity, which forwards
        // each to ZeusPlatform.Lifecycle.
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            if (!clicked) {
                // swallow back/home until the ad has been clicked
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Static, and it holds the listener only through a weak reference. If the listener has been
     * collected, both messages do nothing.
     */
    public static class TimeoutHandler extends Handler {

        private WeakReference<ZeusSplashAdListener> mReference;

        TimeoutHandler(ZeusSplashAdListener zeusSplashAdListener) {
            super();
            mReference = new WeakReference<>(zeusSplashAdListener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // adLoaded is set after the error is reported, so this timeout fires its error
                    // at most once until showSplashAd resets the flag.
                    if (!adLoaded) {
                        if (mReference != null && mReference.get() != null) {
                            mReference.get().onAdError(-1, "load splash ad timeout");
                        }
                        adLoaded = true;
                    }
                    break;
                case 2:
                    if (mReference != null && mReference.get() != null) {
                        mReference.get().onAdClose(adsInfo);
                    }
                    break;
            }
        }
    }

}
