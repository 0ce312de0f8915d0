/*
 * Runs the host's full flow once and prints it as it goes: the inventory entries, the SDK and the
 * plug-in are set up first, then the splash activity, then a game activity built from the intent
 * the splash started. Simulated time only moves inside runFor. After each step, runFor and say
 * call printLogs, which reads ShadowLog from the shared printed cursor. Because of that cursor,
 * log lines and listener callbacks come out in the order they happened and none is printed twice.
 */
package com.zeus.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.vivo.mobilead.manager.AdInventory;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.splash.ZeusAdsSplashAdActivity;
import com.zeus.ads.vivo.VivoAd;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Does the host's part under Robolectric: starts the app with the plug-in, launches the splash
 * screen as the launcher does, then shows a rewarded video as a game does, printing what it sees.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Index of the next ShadowLog entry not yet looked at. It only grows, so runFor and say never
     * print a log line twice.
     */
    private int printed;

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Entries are keyed by position id and must be in place before any ad is loaded. The last
        // two numbers are the material mode and the price, in the order AdTestBase.ad passes them.
        AdInventory.put("splash-1", new AdInventory.Ad("Summer sale", "Tap for offers", "file:///ads/icon.png",
                Arrays.asList("file:///ads/splash.png"), 1, 80));
        AdInventory.put("video-1", new AdInventory.Ad("Dragon trial", "Play free now", "file:///ads/dragon.png",
                Arrays.asList("file:///ads/dragon-wide.png"), 4, 120));
        // The SDK is initialised before loadAdPlugin, the same order the test base uses.
        ZeusSDK.getInstance().init(app);
        VivoAd plugin = new VivoAd();
        // The map binds the "splash_ad" key to "splash-1", which is the position the splash
        // activity requests.
        ZeusSDK.getInstance().loadAdPlugin(plugin, new AdInitParams("example-media-id"),
                Collections.singletonMap("splash_ad", "splash-1"));

        // MAIN plus LAUNCHER is what the splash needs to go ahead. The splash tests show that a
        // VIEW launch, or a launch that is not the task root, finishes at once.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, ZeusAdsSplashAdActivity.class);
        ActivityController<ZeusAdsSplashAdActivity> splash = Robolectric.buildActivity(ZeusAdsSplashAdActivity.class, launch).setup();
        // A zero idle runs work that is already posted without moving the clock, so the privacy
        // dialog exists before the click.
        runFor(0);
        System.out.println("== privacy dialog shown: agree");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The splash tests see the ad at 1200 ms and the game started by 6200 ms after agreeing,
        // so 7000 ms covers both.
        runFor(7000);
        // If the splash had not moved on yet this would be null, and the next line would throw.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("== splash screen moved on to " + next.getComponent().getClassName());
        // The game is built from the splash's intent, so launch extras reach it.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();

        System.out.println("== game loads and shows a rewarded video");
        // Both the activity and the position are given; VivoAdTest shows that a null activity or
        // an empty position gives null here.
        IRewardVideoAd video = plugin.createRewardVideoAd(game, "video-1");
        video.setAdListener(new IRewardVideoAdListener() {
            public void onAdShow(AdPlatform platform, String posId) { say("video onAdShow " + posId); }
            public void onAdClick(AdPlatform platform, String posId) { say("video onAdClick " + posId); }
            public void onAdClose(AdPlatform platform, String posId) { say("video onAdClose " + posId); }
            public void onVideoPlayStart(AdPlatform platform, String posId) { say("video onVideoPlayStart " + posId); }
            public void onVideoPlayFinish(AdPlatform platform, String posId) { say("video onVideoPlayFinish " + posId); }
            public void onAdReward(AdPlatform platform, String posId) { say("video onAdReward " + posId); }
            public void onAdRewardFailed(AdPlatform platform, String posId) { say("video onAdRewardFailed " + posId); }
            public void onAdError(int code, String msg) { say("video onAdError " + code + " " + msg); }
        });
        video.load(new OnAdLoadListener() {
            // isReady is read inside the load callback, after the load has completed.
            public void onAdLoaded() { say("video loaded, ready=" + video.isReady()); }
            public void onAdError(int code, String msg) { say("video load error " + code + " " + msg); }
        });
        // 500 ms is enough for a load; the interstitial tests wait 400 ms.
        runFor(500);
        video.show("level_end");
        runFor(16000);
        System.out.println("== the player closes the video");
        // The video is shown in a dialog. Clicking the view tagged "vivo_close" in it uses the
        // ad's own close path rather than cancelling the dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("vivo_close").performClick();
        // In the interstitial tests the reward callback arrives 500 ms after close, so 600 ms lets
        // it print.
        runFor(600);
    }

    private void say(String line) {
        // Pending logs are printed first, so anything logged before this callback appears above
        // its line.
        printLogs();
        System.out.println("   " + line);
    }

    /** Lets the app run, then prints what the plug-in, the splash screen and analytics logged. */
    private void runFor(long millis) {
        // idleFor advances the paused main looper's clock and runs every task due within that
        // time, in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        printLogs();
    }

    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // The loop starts at the cursor and leaves it at the end of the log list, so the next call
        // sees only new entries.
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem log = logs.get(printed);
            // Tags are full class names under com.zeus, plus the analytics tag. Logs from other
            // libraries are skipped.
            if (log.tag.startsWith("com.zeus") || log.tag.equals("ZeusAdsAnalytics")) {
                // The regex removes everything up to the last dot, so "com.zeus.ads.vivo.VivoAd"
                // prints as "VivoAd". A tag without dots, such as "ZeusAdsAnalytics", stays
                // unchanged.
                System.out.println("   " + log.tag.replaceAll(".*\\.", "") + ": " + log.msg);
            }
        }
    }
}
