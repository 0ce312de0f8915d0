/*
 * Launches the splash activity with and without stored consent, with an ad, without an ad and with
 * a failing ad, and checks whether and when it starts GameActivity. The base's @Before runs first
 * and initialises the SDK. loadPlugin then binds "splash_ad" to "splash-1", stocks that position
 * and records every call the lifecycle manager forwards to host listeners. Each launch carries the
 * extra "m1", and startedGame reads it back from the game intent, proving the extras were passed
 * on. Time moves only through idle, so each assertion checks the state at a stated number of
 * milliseconds.
 */
package com.zeus.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.vivo.mobilead.manager.AdInventory;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.vivo.AdTestBase;
import com.zeus.ads.vivo.VivoAd;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.game.GameActivity;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ZeusAdsSplashAdActivityTest extends AdTestBase {
    /**
     * Holds the forwarded host calls in arrival order. Tests compare the whole list, so an extra
     * or missing call fails them.
     */
    private final List<String> hostCalls = new ArrayList<>();

    @Before
    public void loadPlugin() {
        // Consent is not set here, so the plug-in waits until the privacy dialog is answered.
        // Tests that need consent up front set it and load a fresh plug-in.
        ZeusSDK.getInstance().loadAdPlugin(new VivoAd(), new AdInitParams("app-1"),
                Collections.singletonMap("splash_ad", "splash-1"));
        // Material mode 0 and price 1, using the base's ad helper.
        AdInventory.put("splash-1", ad("icon", "img", 0, 1));
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onNewIntent(Intent intent) {
                hostCalls.add("intent " + intent.getAction());
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                hostCalls.add("result " + requestCode + " " + resultCode);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                hostCalls.add("permissions " + requestCode + " " + permissions[0]);
            }
        });
    }

    /**
     * The task-root flag must be set before setup, because setup runs onCreate.
     * otherLaunchesFinishAtOnce shows that a launch which is not the task root finishes without a
     * dialog.
     */
    private ActivityController<ZeusAdsSplashAdActivity> launch(String action, boolean taskRoot) {
        Intent intent = new Intent(action).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ZeusAdsSplashAdActivity.class)
                .putExtra("magic_extra_data", "m1");
        ActivityController<ZeusAdsSplashAdActivity> controller = Robolectric.buildActivity(ZeusAdsSplashAdActivity.class, intent);
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        return controller.setup();
    }

    /**
     * Fails if the dialog is not showing. The zero idle afterwards runs the work that the click
     * posts.
     */
    private static void answerPrivacyDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle(0);
    }

    private static View adView(ZeusAdsSplashAdActivity activity) {
        // Returns null once the splash ad's view has left the window.
        return activity.getWindow().getDecorView().findViewWithTag("vivo_ad");
    }

    private static String startedGame(ZeusAdsSplashAdActivity activity) {
        // getNextStartedActivity removes the intent it returns. A second call without another
        // start therefore gives null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish as it hands over, so back from the game does not return to it.
        assertTrue(activity.isFinishing());
        return next.getStringExtra("magic_extra_data");
    }

    @Test
    public void agreeingShowsTheSplashAdThenStartsTheGame() {
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_MAIN, true).get();
        answerPrivacyDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ZeusPrivacyPolicy.getInstance().isAgreePolicy());
        assertTrue(VivoAd.sInit);

        // At 1200 ms after agreeing, the ad is up and the game is not yet started. At 6200 ms the
        // ad is gone and the game has started.
        idle(1200);
        assertNotNull(adView(activity));
        assertNull(startedGame(activity));
        idle(5000);
        assertNull(adView(activity));
        assertEquals("m1", startedGame(activity));
    }

    @Test
    public void refusingGoesStraightToTheGame() {
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_MAIN, true).get();
        answerPrivacyDialog(DialogInterface.BUTTON_NEGATIVE);
        // Refusing starts the game at once, and the plug-in never initialises.
        assertEquals("m1", startedGame(activity));
        assertFalse(VivoAd.sInit);
        assertFalse(ZeusPrivacyPolicy.getInstance().isAgreePolicy());
    }

    @Test
    public void launchWithConsentAsksNothingAndMovesOnWhenThereIsNoAd() {
        ZeusPrivacyPolicy.getInstance().setAgreePolicy(true);
        VivoAd plugin = new VivoAd();
        // This plug-in rebinds "splash_ad" to a position with no inventory, so the request fails
        // and the splash moves on.
        ZeusSDK.getInstance().loadAdPlugin(plugin, new AdInitParams("app-1"), Collections.singletonMap("splash_ad", "splash-none"));
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_MAIN, true).get();
        // Stored consent means no privacy dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());

        idle(1200);
        assertTrue(events().contains("sdk_request_ad_failed splash-none"));
        assertEquals("m1", startedGame(activity));
    }

    @Test
    public void anEarlyErrorMovesOnAtOnceAndALoadTimeoutAfterEightSeconds() throws Exception {
        ZeusPrivacyPolicy.getInstance().setAgreePolicy(true);
        // A plug-in that could not start makes no ad, and the error comes before the first resume.
        ZeusSDK.getInstance().loadAdPlugin(new VivoAd(), new AdInitParams(""), Collections.singletonMap("splash_ad", "splash-1"));
        // An empty media id leaves the plug-in unstarted, and the game starts right after setup
        // with no idling.
        assertEquals("m1", startedGame(launch(Intent.ACTION_MAIN, true).get()));

        ZeusSDK.getInstance().loadAdPlugin(new VivoAd(), new AdInitParams("app-1"), Collections.singletonMap("splash_ad", "splash-1"));
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_MAIN, true).get();
        idle(900);
        // Goes from the activity's splashAd to its mSplashAd. loseAnswer then clears that object's
        // mSplashAd handler, so no load answer ever arrives.
        loseAnswer(field(field(activity, "splashAd"), "mSplashAd"), "mSplashAd");
        // 900 + 7000 = 7900 ms with no game, then the game by 8100 ms. The load timeout therefore
        // falls between those times.
        idle(7000);
        assertNull(startedGame(activity));
        idle(200);
        assertEquals("m1", startedGame(activity));
    }

    @Test
    public void closeArrivingWhilePausedMovesOnAtResume() {
        ActivityController<ZeusAdsSplashAdActivity> controller = launch(Intent.ACTION_MAIN, true);
        answerPrivacyDialog(DialogInterface.BUTTON_POSITIVE);
        idle(1200);
        // Clicking the ad lets it close later. With the activity paused, the close must wait.
        adView(controller.get()).performClick();
        controller.pause();
        idle(6000);
        // Six seconds pass and the close has arrived, but while paused the game is not started;
        // resume starts it.
        assertNull(startedGame(controller.get()));
        controller.resume();
        assertEquals("m1", startedGame(controller.get()));
    }

    @Test
    public void closeIsForcedTenSecondsAfterShow() throws Exception {
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_MAIN, true).get();
        answerPrivacyDialog(DialogInterface.BUTTON_POSITIVE);
        idle(1200);
        // The network never reports the end of its countdown.
        loseAnswer(field(field(activity, "splashAd"), "mSplashAd"), "mSplashAd");
        // Nothing has started at 11000 ms after agreeing, and the game has started by 11200 ms,
        // which brackets the forced close.
        idle(9800);
        assertNull(startedGame(activity));
        idle(200);
        assertEquals("m1", startedGame(activity));
    }

    @Test
    public void backAndHomeAreHeldUntilTheAdIsClicked() {
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_MAIN, true).get();
        answerPrivacyDialog(DialogInterface.BUTTON_POSITIVE);
        idle(1200);
        // While the ad is up, a home key down is reported as handled, and a back press does not
        // finish the activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        // After the ad is clicked, back finishes the activity as usual.
        adView(activity).performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherLaunchesFinishAtOnce() {
        ZeusAdsSplashAdActivity viewed = launch(Intent.ACTION_VIEW, true).get();
        assertTrue(viewed.isFinishing());
        // A VIEW launch reaches the host as onNewIntent with its own action before the splash
        // finishes.
        assertEquals(Arrays.asList("intent " + Intent.ACTION_VIEW), hostCalls);

        ZeusAdsSplashAdActivity notRoot = launch(Intent.ACTION_MAIN, false).get();
        assertTrue(notRoot.isFinishing());
        // A MAIN launch that is not the task root finishes before any privacy dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void intentsAndResultsReachTheHost() {
        ActivityController<ZeusAdsSplashAdActivity> controller = launch(Intent.ACTION_MAIN, true);
        controller.newIntent(new Intent("again"));
        controller.get().onActivityResult(7, 1, null);
        controller.get().onRequestPermissionsResult(9, new String[]{"p"}, new int[]{0});
        // New intents, activity results and permission results all reach the host listener, in the
        // order they were called.
        assertEquals(Arrays.asList("intent again", "result 7 1", "permissions 9 p"), hostCalls);
    }
}
