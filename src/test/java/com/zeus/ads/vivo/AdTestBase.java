/*
 * Sets up each plug-in test on a plain Activity whose content view is an empty FrameLayout, which
 * banner ads show into. It also clears static plug-in and inventory state so tests do not depend
 * on each other. Subclasses put inventory entries, call startPlugin, create ads on activity and
 * container, and wire the Recorder fields as ad and load listeners. Time moves only through idle.
 * Results are read back from the recorders, from ShadowLog through events and logged, and from
 * private fields through field and loseAnswer.
 */
package com.zeus.ads.vivo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.AdInventory;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the host stand-in as an app does, and records what the plug-in's ads report. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * Kept so tests can step the host activity's lifecycle.
     */
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected FrameLayout container;
    /**
     * Ad callbacks and load results go to separate recorders, so each list can be asserted on its
     * own.
     */
    protected final Recorder listener = new Recorder();
    protected final Recorder loadListener = new Recorder();

    @Before
    public void startHost() {
        // sInit is static and the inventory is shared, so both are reset before every test.
        // Without this, a test could inherit an earlier test's init or ads.
        VivoAd.sInit = false;
        AdInventory.clear();
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        // The container is the content view, so it is attached to the window, and views added to
        // it are found from the decor view.
        activity.setContentView(container);
    }

    /** The host loads the plug-in after the user has agreed to the privacy policy. */
    protected VivoAd startPlugin() {
        // Consent is set first, so loadAdPlugin starts the SDK at once. VivoAdTest shows sInit is
        // true right after.
        ZeusPrivacyPolicy.getInstance().setAgreePolicy(true);
        VivoAd plugin = new VivoAd();
        ZeusSDK.getInstance().loadAdPlugin(plugin, new AdInitParams("app-1"), Collections.singletonMap("splash_ad", "splash-1"));
        return plugin;
    }

    protected static AdInventory.Ad ad(String icon, String image, int materialMode, int price) {
        // A null image gives a null list rather than a list holding null.
        return new AdInventory.Ad("Title", "Desc", icon, image == null ? null : Arrays.asList(image), materialMode, price);
    }

    protected static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The analytics events sent, as "event_name posId". */
    protected static List<String> events() {
        // A message shaped like "event=show_ad k=v posId=int-1 k=v" becomes "show_ad int-1". A
        // message that does not match is kept whole.
        return ShadowLog.getLogsForTag(ZeusAdsAnalytics.TAG).stream()
                .map(l -> l.msg.replaceAll("^event=(\\S+) .* posId=(\\S+) .*$", "$1 $2"))
                .collect(Collectors.toList());
    }

    protected static boolean logged(Class<?> tag, String msg) {
        // The tag is the class's full name, and the message only has to start with msg.
        return ShadowLog.getLogsForTag(tag.getName()).stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    protected static Object field(Object target, String name) throws Exception {
        Class<?> type = target.getClass();
        // Walks up from the runtime class, so private fields declared in a superclass are found
        // too. When the walk passes the top class, the first NoSuchFieldException is rethrown.
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }

    /** The view of the plug-in's layouts that has the id of that name. */
    protected static <T extends View> T view(View root, String idName) {
        // The id is looked up by name at run time in the app's package, so tests need no generated
        // id constants.
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    /** Checks that of the given layouts of an ad view only the one named shows. */
    protected static void assertOnlyShown(View root, String shown, String... layouts) {
        for (String layout : layouts) {
            // The named layout must be VISIBLE and every other one GONE. The message names both,
            // for example "a shows b".
            assertEquals(shown + " shows " + layout, layout.equals(shown) ? View.VISIBLE : View.GONE, view(root, layout).getVisibility());
        }
    }

    /** Turns the stored "adguide" setting on, so rewarded ads show their guide toast. */
    protected static void enableAdGuide() {
        // commit writes synchronously, so the setting is stored before any ad reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(ZeusStorageManager.PREFS_NAME, 0)
                .edit().putBoolean("adguide", true).commit();
    }

    /** The full-screen window that an ad is shown in, if it is on screen. */
    protected static View shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog was made or the latest one has closed. Otherwise it gives the
        // decor view, so tag searches cover the whole window.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** Drops the network's pending answers to an ad object, as if the network never answered. */
    protected static void loseAnswer(Object ad, String sdkField) throws Exception {
        ((Handler) field(field(ad, sdkField), "mHandler")).removeCallbacksAndMessages(null);
    }

    /** Clicks the view tagged so in the window's or dialog's views. */
    protected static void click(View root, String tag) {
        // If no view has the tag, this throws and the test fails.
        root.findViewWithTag(tag).performClick();
    }

    /** Every listener of the host's ad interfaces, writing what it hears as words. */
    protected static class Recorder implements IBannerAdListener, ISplashAdListener, IInterstitialAdListener,
            IFullScreenVideoAdListener, IRewardVideoAdListener, INativeAdListener, OnAdLoadListener {
        /**
         * Each call is recorded in arrival order, as short words that tests compare as lists.
         */
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String posId) {
            calls.add("show " + posId);
        }

        @Override
        public void onAdClick(AdPlatform adPlatform, String posId) {
            calls.add("click " + posId);
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String posId) {
            calls.add("close " + posId);
        }

        @Override
        public void onAdReward(AdPlatform adPlatform, String posId) {
            // Reward and video entries leave out the position, unlike show, click and close.
            calls.add("reward");
        }

        @Override
        public void onAdRewardFailed(AdPlatform adPlatform, String posId) {
            calls.add("reward failed");
        }

        @Override
        public void onVideoPlayStart(AdPlatform adPlatform, String posId) {
            calls.add("video start");
        }

        @Override
        public void onVideoPlayFinish(AdPlatform adPlatform, String posId) {
            calls.add("video finish");
        }

        @Override
        public void onAdError(int code, String msg) {
            // Produces entries such as "error -1 vivo ad no init.".
            calls.add("error " + code + " " + msg);
        }
    }
}
