/*
 * Tests the full-screen video ad that the started plugin creates for position "fv-1". Each test
 * loads it, shows it, plays it, closes it and lets it reload, then checks the ad listener, the
 * load listener and the reported events in order. The helper loaded() brings each test to a ready
 * ad. The tests also pin how errors are routed: a failure goes to a pending load listener if there
 * is one, otherwise to the ad listener. They also cover the guard messages for bad call orders and
 * the eight-second load timeout.
 */
package com.zeus.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.manager.AdInventory;
import com.vivo.mobilead.manager.VivoAdManager;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class VivoInterstitialVideoAdTest extends AdTestBase {

    /**
     * Stocks the inventory, attaches both listeners and waits 400 ms, which the tests rely on for
     * the first load to have answered "loaded".
     */
    private IFullScreenVideoAd loaded() {
        AdInventory.put("fv-1", ad("icon", "img", 4, 50));
        IFullScreenVideoAd ad = startPlugin().createFullScreenVideoAd(activity, "fv-1");
        ad.setAdListener(listener);
        ad.load(loadListener);
        idle(400);
        return ad;
    }

    @Test
    public void videoPlaysToItsEndThenClosesAndReloads() throws Exception {
        IFullScreenVideoAd ad = loaded();
        assertEquals(Collections.singletonList("loaded"), loadListener.calls);
        assertTrue(ad.isReady());
        // The ad was stocked with price 50 but reports win price 1, so the price is capped on the
        // way in.
        assertEquals(1, field(field(ad, "mInterstitialAd"), "mWinPrice"));

        ad.show("level");
        idle(100);
        // Showing uses up the loaded ad, so it is not ready again until the reload that follows
        // the close.
        assertFalse(ad.isReady());
        assertEquals(Arrays.asList("show fv-1", "video start"), listener.calls);
        // Fifteen seconds lets the video reach its end, so "video finish" is reported before the
        // close.
        idle(15000);
        click(shownDialog(), "vivo_close");
        assertEquals(Arrays.asList("show fv-1", "video start", "video finish", "close fv-1"), listener.calls);
        idle(400);
        assertTrue("reloaded after close", ad.isReady());
        // The reload after the close makes the ad ready without a second "loaded" on the load
        // listener, which only answered the first load.
        assertEquals(Collections.singletonList("loaded"), loadListener.calls);
        assertEquals(Arrays.asList("sdk_request_ad fv-1", "sdk_request_ad_success fv-1", "show_ad fv-1",
                "sdk_request_ad fv-1", "sdk_request_ad_success fv-1"), events());
    }

    @Test
    public void failureGoesToThePendingLoadElseToTheAdListener() {
        IFullScreenVideoAd ad = loaded();
        ad.show("level");
        idle(100);
        // Emptying the inventory before the close makes the automatic reload fail with the
        // network's no-ad code.
        AdInventory.clear();
        click(shownDialog(), "vivo_close");
        idle(400);
        String noAd = "error " + VivoAdManager.CODE_NO_AD + " no ad for position fv-1";
        // No load call was pending, so the failed reload is reported to the ad listener after the
        // close.
        assertEquals(Arrays.asList("show fv-1", "video start", "close fv-1", noAd), listener.calls);

        ad.load(loadListener);
        idle(400);
        // The inventory is still empty, so the explicit load fails and its error goes to the load
        // listener, while the ad listener keeps its four calls and gets no duplicate.
        assertEquals(Arrays.asList("loaded", noAd), loadListener.calls);
        assertEquals(4, listener.calls.size());
    }

    @Test
    public void loadAndShowRefuseInTheCodesOrder() {
        // This VivoAd was never started, so load answers "no init" and show answers "not ready" on
        // the ad listener.
        IFullScreenVideoAd ad = new VivoAd().createFullScreenVideoAd(activity, "fv-1");
        ad.setAdListener(listener);
        ad.load(loadListener);
        ad.show("level");
        ad = loaded();
        // Loading an ad that is already loaded answers "loaded" again at once.
        ad.load(loadListener);
        ad.show("level");
        idle(100);
        click(shownDialog(), "vivo_close");
        // The close has just started a reload, so this load is refused as loading.
        ad.load(loadListener);
        ad.destroy();
        ad.load(loadListener);
        assertEquals(Arrays.asList("error -1 vivo ad no init.", "loaded", "loaded",
                "error -1 vivo interstitial video ad is loading", "error -1 vivo interstitial video ad is destroy"), loadListener.calls);
        assertEquals("error -1 vivo interstitial video ad is not ready,please load first.", listener.calls.get(0));
    }

    @Test
    public void unansweredLoadFailsAfterEightSeconds() throws Exception {
        AdInventory.put("fv-1", ad("icon", "img", 4, 1));
        IFullScreenVideoAd ad = startPlugin().createFullScreenVideoAd(activity, "fv-1");
        ad.load(listener);
        // The network's answer is dropped, so only the timeout can end this load.
        loseAnswer(ad, "mInterstitialAd");
        // At 7900 ms nothing has been reported; the next 100 ms crosses the eight-second limit.
        idle(7900);
        assertEquals(Collections.emptyList(), listener.calls);
        idle(100);
        ad.load(loadListener);
        idle(400);
        // The timeout error reaches the first load's listener only, and the fresh load afterwards
        // succeeds on its own listener.
        assertEquals(Collections.singletonList("error -1 load vivo interstitial video ad timeout"), listener.calls);
        assertEquals(Collections.singletonList("loaded"), loadListener.calls);
    }
}
