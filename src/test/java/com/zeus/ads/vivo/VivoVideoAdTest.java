/*
 * Tests the Vivo reward video ad through its interface against the stub SDK, whose ads come from
 * AdInventory by position id and answer 300 ms after a request. Each test moves time with idle and
 * checks the calls recorded by listener and loadListener as strings such as "error <code> <msg>".
 */
package com.zeus.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.manager.AdInventory;
import com.vivo.mobilead.manager.VivoAdManager;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class VivoVideoAdTest extends AdTestBase {

    /**
     * Waits 400 ms, past the 300 ms answer, so the returned ad is already loaded.
     */
    private IRewardVideoAd loaded() {
        AdInventory.put("rv-1", ad("icon", "img", 4, -3));
        IRewardVideoAd ad = startPlugin().createRewardVideoAd(activity, "rv-1");
        ad.setAdListener(listener);
        ad.load(loadListener);
        idle(400);
        return ad;
    }

    @Test
    public void watchedVideoIsRewardedAfterClose() throws Exception {
        enableAdGuide();
        IRewardVideoAd ad = loaded();
        assertEquals(Collections.singletonList("loaded"), loadListener.calls);
        assertTrue(ad.isReady());
        // The ad is stored with price -3, yet the wrapped SDK ad must hold 0 as its win price
        // after the load.
        assertEquals(0, field(field(ad, "mRewardVideoAd"), "mWinPrice"));

        ad.show("level");
        idle(100);
        assertFalse(ad.isReady());
        assertEquals("观看完整视频获得奖励！", ShadowToast.getTextOfLatestToast());
        // 100 ms plus 15000 ms covers the stub video's 15000 ms length, so the video finishes
        // before the close.
        idle(15000);
        click(shownDialog(), "vivo_close");
        // At 499 ms after the close only four calls exist, and one more millisecond brings the
        // reward, which pins it to 500 ms after the close.
        idle(499);
        assertEquals(Arrays.asList("show rv-1", "video start", "video finish", "close rv-1"), listener.calls);
        idle(1);
        assertEquals("reward", listener.calls.get(4));
        idle(400);
        assertTrue("reloaded after close", ad.isReady());
        assertEquals(Arrays.asList("sdk_request_ad rv-1", "sdk_request_ad_success rv-1", "show_ad rv-1", "play_finish rv-1",
                "sdk_request_ad rv-1", "sdk_request_ad_success rv-1"), events());
    }

    @Test
    public void videoClosedBeforeItsEndFailsTheReward() {
        IRewardVideoAd ad = loaded();
        ad.show("level");
        // 5000 ms is short of the 15000 ms video, and the 20000 ms wait after the close shows that
        // the reward never comes.
        idle(5000);
        click(shownDialog(), "vivo_close");
        idle(20000);
        assertEquals(Arrays.asList("show rv-1", "video start", "close rv-1", "reward failed"), listener.calls);
    }

    @Test
    public void failureGoesToThePendingLoadElseToTheAdListener() {
        IRewardVideoAd ad = loaded();
        ad.show("level");
        idle(100);
        // The close starts a reload, which now fails with CODE_NO_AD; with no load pending, that
        // error goes to the ad listener.
        AdInventory.clear();
        click(shownDialog(), "vivo_close");
        idle(400);
        String noAd = "error " + VivoAdManager.CODE_NO_AD + " no ad for position rv-1";
        assertEquals(noAd, listener.calls.get(listener.calls.size() - 1));

        // The same failure now goes to this pending load listener instead.
        ad.load(loadListener);
        idle(400);
        assertEquals(Arrays.asList("loaded", noAd), loadListener.calls);
    }

    @Test
    public void loadGuardsRefuseAndTheLoadingTimeoutLiftsAfterEightSeconds() throws Exception {
        // Built without startPlugin, so the load is refused as not initialised.
        IRewardVideoAd ad = new VivoAd().createRewardVideoAd(activity, "rv-1");
        ad.load(loadListener);
        AdInventory.put("rv-1", ad("icon", "img", 4, 1));
        ad = startPlugin().createRewardVideoAd(activity, "rv-1");
        ad.load(listener);
        loseAnswer(ad, "mRewardVideoAd");
        // At 7900 ms a second load is still refused as loading; at 8000 ms the first load times
        // out to listener, and loads are accepted again.
        idle(7900);
        ad.load(loadListener);
        idle(100);
        ad.load(loadListener);
        idle(400);
        // No time passes after this load, so its "loaded" comes at once from the ready ad; after
        // destroy, loads are refused.
        ad.load(loadListener);
        ad.destroy();
        ad.load(loadListener);
        assertEquals(Arrays.asList("error -1 vivo ad no init.", "error -1 vivo video ad is loading", "loaded", "loaded",
                "error -1 vivo video ad is destroy"), loadListener.calls);
        assertEquals(Collections.singletonList("error -1 load vivo video ad timeout"), listener.calls);
    }

    @Test
    public void showBeforeLoadReportsNotReady() {
        IRewardVideoAd ad = startPlugin().createRewardVideoAd(activity, "rv-1");
        ad.setAdListener(listener);
        ad.show("level");
        assertEquals(Collections.singletonList("error -1 vivo video ad is not ready,please load first."), listener.calls);
    }
}
