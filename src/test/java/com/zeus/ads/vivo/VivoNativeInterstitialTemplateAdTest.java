/*
 * Tests VivoNativeInterstitialTemplateAd, which shows the network's express view in a dialog. The
 * test drives that view through its "vivo_ad" and "vivo_close" tags. The helper loaded() starts
 * the plugin, stocks "nit-1", constructs the ad directly and waits for the load. A rewarded show
 * pays out 800 ms after a close that followed a click, and reports "reward failed" otherwise. The
 * tests also check the guide toast, host pause and resume reaching the shown view, the load guards
 * and a repeated show.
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

public class VivoNativeInterstitialTemplateAdTest extends AdTestBase {

    private IInterstitialAd loaded(AdInventory.Ad ad) {
        startPlugin();
        AdInventory.put("nit-1", ad);
        IInterstitialAd template = new VivoNativeInterstitialTemplateAd(activity, "nit-1");
        template.setAdListener(listener);
        template.load(loadListener);
        idle(400);
        return template;
    }

    @Test
    public void expressViewShowsInTheDialogAndIsRewardedByAClick() {
        // With the ad guide enabled, a rewarded show raises a toast telling the player that only a
        // click earns the reward.
        enableAdGuide();
        IInterstitialAd ad = loaded(ad("icon", "img", 0, 1));
        assertEquals(Collections.singletonList("loaded"), loadListener.calls);
        assertTrue(ad.isReady());

        ad.show("level", true);
        idle(100);
        assertFalse(ad.isReady());
        assertEquals("点击广告才能获得奖励！", ShadowToast.getTextOfLatestToast());
        click(shownDialog(), "vivo_ad");
        click(shownDialog(), "vivo_close");
        assertNull(shownDialog());
        // The reward is held for 800 ms after the close: it is absent at 799 ms and present one
        // millisecond later.
        idle(799);
        assertEquals(Arrays.asList("show nit-1", "click nit-1", "close nit-1"), listener.calls);
        idle(1);
        assertEquals("reward", listener.calls.get(3));
        idle(400);
        assertTrue("reloaded after close", ad.isReady());
        assertEquals(Arrays.asList("sdk_request_ad nit-1", "sdk_request_ad_success nit-1", "show_ad nit-1", "click_ad nit-1",
                "sdk_request_ad nit-1", "sdk_request_ad_success nit-1"), events());
    }

    @Test
    public void rewardedShowClosedWithoutClickFailsTheReward() {
        IInterstitialAd ad = loaded(ad("icon", "img", 0, 1));
        ad.show("level", true);
        idle(100);
        click(shownDialog(), "vivo_close");
        idle(800);
        // A close without a click reports "reward failed" in the reward's place after the same
        // delay.
        assertEquals(Arrays.asList("show nit-1", "close nit-1", "reward failed"), listener.calls);
    }

    @Test
    public void hostPauseAndResumeReachTheShownView() {
        // Material type 4 gives the shown view video, so pausing and resuming the host activity is
        // forwarded as video pause and play.
        IInterstitialAd ad = loaded(ad("icon", "img", 4, 1));
        ad.show("level", false);
        idle(100);
        controller.pause();
        assertTrue(logged(VivoNativeInterstitialTemplateAd.class, "[vivo native interstitial ad onVideoPause]"));
        controller.resume();
        assertTrue(logged(VivoNativeInterstitialTemplateAd.class, "[vivo native interstitial ad onVideoPlay]"));
    }

    @Test
    public void loadGuardsRefuseInTheCodesOrder() {
        IInterstitialAd ad = new VivoNativeInterstitialTemplateAd(activity, "nit-1");
        ad.load(loadListener);
        ad = loaded(ad("icon", "img", 0, 1));
        // A load on an ad that is already loaded answers "loaded" at once.
        ad.load(loadListener);
        ad.show("level", false);
        idle(100);
        // While the dialog is up, load is refused as showing; after the close, the reload is in
        // flight and load is refused as loading.
        ad.load(loadListener);
        click(shownDialog(), "vivo_close");
        ad.load(loadListener);
        ad.destroy();
        ad.load(loadListener);
        assertEquals(Arrays.asList("error -1 vivo ad no init.", "loaded", "loaded",
                "error -1 vivo native interstitial ad is showing", "error -1 vivo native interstitial ad is loading",
                "error -1 vivo native interstitial ad is destroy"), loadListener.calls);
    }

    @Test
    public void showCalledTwiceBeforeTheAdIsOnScreenShowsItOnce() {
        IInterstitialAd ad = loaded(ad("icon", "img", 0, 1));
        ad.show("level", false);
        // The first show has not reached the screen yet; the second call is ignored, so only one
        // show is reported.
        ad.show("level", false);
        idle(100);
        assertEquals(Collections.singletonList("show nit-1"), listener.calls);
    }
}
