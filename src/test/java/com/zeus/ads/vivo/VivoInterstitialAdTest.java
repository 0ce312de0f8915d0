/*
 * Walks an interstitial ad through load, rewarded and plain shows, reload after close, and the
 * guards that refuse a load. loaded() stocks "int-1", starts the plug-in and waits 400 ms for the
 * load. Ad callbacks go to listener and load results go to loadListener. The reward is decided by
 * whether the show asked for one and whether the ad was clicked, and it is reported 500 ms after
 * close.
 */
package com.zeus.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.manager.AdInventory;
import com.zeus.ads.api.interstitial.IInterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class VivoInterstitialAdTest extends AdTestBase {

    private IInterstitialAd loaded() {
        // The inventory price is 50, but the rewarded test reads mWinPrice as 1 after the load.
        AdInventory.put("int-1", ad("icon", "img", 0, 50));
        IInterstitialAd ad = startPlugin().createInterstitialAd(activity, "int-1");
        ad.setAdListener(listener);
        ad.load(loadListener);
        idle(400);
        return ad;
    }

    @Test
    public void rewardedShowIsEarnedByAClickAndToldAfterClose() throws Exception {
        enableAdGuide();
        IInterstitialAd ad = loaded();
        assertEquals(Collections.singletonList("loaded"), loadListener.calls);
        assertTrue(ad.isReady());
        assertEquals(1, field(field(ad, "mInterstitialAd"), "mWinPrice"));

        // With the guide setting on, a show that asks for a reward shows a toast.
        ad.show("level", true);
        idle(0);
        // The ad stops being ready once it has been shown.
        assertFalse(ad.isReady());
        assertEquals("点击广告才能获得奖励！", ShadowToast.getTextOfLatestToast());
        click(shownDialog(), "vivo_ad");
        click(shownDialog(), "vivo_close");
        assertNull(shownDialog());
        // At 499 ms after close there is no reward yet; it arrives at 500 ms.
        idle(499);
        assertEquals(Arrays.asList("show int-1", "click int-1", "close int-1"), listener.calls);
        idle(1);
        assertEquals("reward", listener.calls.get(3));
        idle(400);
        // Closing starts a new load, so 400 ms later the ad is ready again.
        assertTrue("reloaded after close", ad.isReady());
        // The second request pair comes from the reload after close.
        assertEquals(Arrays.asList("sdk_request_ad int-1", "sdk_request_ad_success int-1", "show_ad int-1",
                "click_ad int-1", "sdk_request_ad int-1", "sdk_request_ad_success int-1"), events());
    }

    @Test
    public void rewardNeedsAClickAndARewardedShow() {
        IInterstitialAd ad = loaded();
        ad.show("level", true);
        idle(0);
        click(shownDialog(), "vivo_close");
        idle(900);
        ad.show("level", false);
        idle(0);
        click(shownDialog(), "vivo_ad");
        click(shownDialog(), "vivo_close");
        idle(900);
        // A rewarded show closed without a click gives "reward failed". A plain show that was
        // clicked gives neither outcome.
        assertEquals(Arrays.asList("show int-1", "close int-1", "reward failed", "show int-1", "click int-1",
                "close int-1"), listener.calls);
        // The guide setting is off here, so no toast is shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadGuardsRefuseInTheCodesOrder() throws Exception {
        IInterstitialAd ad = new VivoAd().createInterstitialAd(activity, "int-1");
        ad.load(loadListener);
        ad = loaded();
        ad.load(loadListener);
        ad.show("level", false);
        idle(0);
        ad.load(loadListener);
        click(shownDialog(), "vivo_close");
        ad.load(loadListener);
        ad.destroy();
        ad.load(loadListener);
        // In order: a load before init is refused, a load on a ready ad reports loaded again, a
        // load while showing and a load just after close (when the reload is running) are refused,
        // and a load after destroy is refused.
        assertEquals(Arrays.asList("error -1 vivo ad no init.", "loaded", "loaded", "error -1 vivo interstitial ad is showing",
                "error -1 vivo interstitial ad is loading", "error -1 vivo interstitial ad is destroy"), loadListener.calls);
    }

    @Test
    public void loadingTimeoutLiftsTheGuardAfterEightSeconds() throws Exception {
        AdInventory.put("int-1", ad("icon", "img", 0, 1));
        IInterstitialAd ad = startPlugin().createInterstitialAd(activity, "int-1");
        // listener serves as the load listener here, so the timeout error is recorded in its list.
        ad.load(listener);
        loseAnswer(ad, "mInterstitialAd");
        idle(7900);
        // At 7900 ms the first load still blocks new loads; by 8000 ms it has timed out and a new
        // load succeeds.
        ad.load(loadListener);
        idle(100);
        ad.load(loadListener);
        idle(400);
        assertEquals(Arrays.asList("error -1 vivo interstitial ad is loading", "loaded"), loadListener.calls);
        assertEquals(Collections.singletonList("error -1 load vivo interstitial ad timeout"), listener.calls);
    }

    @Test
    public void showBeforeLoadReportsNotReady() {
        IInterstitialAd ad = startPlugin().createInterstitialAd(activity, "int-1");
        ad.setAdListener(listener);
        ad.show("level", true);
        // Showing with nothing loaded reports an error and shows nothing.
        assertEquals(Collections.singletonList("error -1 vivo interstitial ad is not ready,please load first."), listener.calls);
    }
}
