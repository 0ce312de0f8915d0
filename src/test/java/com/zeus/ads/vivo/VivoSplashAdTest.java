/*
 * Tests the splash ad in two ways: through the host-level ZeusSplashAd, and directly through
 * VivoAd.createSplashAd. A show waits 800 ms before requesting the network and gets its answer
 * VivoAdManager.LATENCY_MS later. The ad is then loaded, shown in the container and closed by skip
 * or by its five-second countdown, which empties the container. The tests also pin the win-price
 * clamp, the request's fetch timeout and orientation, passing the network's error through, and
 * show after destroy.
 */
package com.zeus.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.mobilead.manager.AdInventory;
import com.vivo.mobilead.manager.VivoAdManager;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.IZeusSplashAdListener;
import com.zeus.ads.api.splash.ZeusSplashAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VivoSplashAdTest extends AdTestBase {
    /**
     * The time from show to the network's answer: the 800 ms before the request plus the inventory
     * latency.
     */
    private static final long ANSWER_MS = 800 + VivoAdManager.LATENCY_MS;

    private final List<String> calls = new ArrayList<>();

    /**
     * Records calls from the host-level wrapper. Its show call also names the platform, which the
     * shared listener does not.
     */
    private final IZeusSplashAdListener zeusListener = new IZeusSplashAdListener() {
        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onAdShow(AdsInfo adsInfo) {
            calls.add("show " + adsInfo.getAdPlatform() + " " + adsInfo.getSourcePosId());
        }

        @Override
        public void onAdClick(AdsInfo adsInfo) {
            calls.add("click " + adsInfo.getSourcePosId());
        }

        @Override
        public void onAdClose(AdsInfo adsInfo) {
            calls.add("close " + adsInfo.getSourcePosId());
        }

        @Override
        public void onAdError(int errorCode, String errorMsg) {
            calls.add("error " + errorCode + " " + errorMsg);
        }
    };

    @Test
    public void splashShowsThroughTheHostThenClicksAndSkips() throws Exception {
        startPlugin();
        AdInventory.put("splash-1", ad("icon", "img", 0, 50));
        // The host position "splash_ad" leads to the network position "splash-1", which the show
        // call reports as its source position.
        ZeusSplashAd splashAd = new ZeusSplashAd(activity, "splash_ad", container);
        splashAd.setAdListener(zeusListener);
        splashAd.show("launch");

        // Nothing is requested at 799 ms; the request goes out at exactly 800 ms.
        idle(799);
        assertFalse(events().contains("sdk_request_ad splash-1"));
        idle(1);
        assertEquals(Arrays.asList("sdk_request_ad splash-1"), events());
        idle(VivoAdManager.LATENCY_MS);
        assertEquals(Arrays.asList("loaded", "show VIVO_AD splash-1"), calls);
        assertNotNull(container.findViewWithTag("vivo_ad"));
        // The reference runs from the wrapper through the vivo splash ad to the network's splash
        // object, where the stocked price of 50 has been capped to 1.
        assertEquals(1, field(field(field(splashAd, "mSplashAd"), "mSplashAd"), "mWinPrice"));
        assertEquals(Arrays.asList("sdk_request_ad splash-1", "sdk_request_ad_success splash-1", "show_ad splash-1"), events());

        click(container, "vivo_ad");
        click(container, "vivo_skip");
        // Skipping closes the splash, and the close call carries "launch", the value passed to
        // show.
        assertEquals(Arrays.asList("loaded", "show VIVO_AD splash-1", "click splash-1", "close launch"), calls);
        assertTrue(events().contains("click_ad splash-1"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void winPriceIsClampedToZeroToOne() throws Exception {
        startPlugin();
        // Each pair is the stocked price and the expected win price, so -3 becomes 0, 0 stays 0, 1
        // stays 1 and 50 becomes 1.
        int[][] prices = {{-3, 0}, {0, 0}, {1, 1}, {50, 1}};
        for (int[] price : prices) {
            AdInventory.put("splash-1", ad("icon", "img", 0, price[0]));
            ISplashAd splashAd = new VivoAd().createSplashAd(activity, "splash-1", container, null, null);
            splashAd.show("launch");
            // Each round waits for the whole answer time, so the price has been set before it is
            // read.
            idle(ANSWER_MS);
            assertEquals("price " + price[0], price[1], field(field(splashAd, "mSplashAd"), "mWinPrice"));
        }
    }

    @Test
    public void requestAsksForFiveSecondsAndTheScreenOrientation() throws Exception {
        startPlugin();
        ISplashAd portrait = new VivoAd().createSplashAd(activity, "splash-1", container, null, null);
        portrait.show("launch");
        idle(800);
        // The request is logged with orientation 1 in portrait and 2 in landscape, and it asks for
        // a 5000 ms fetch timeout.
        assertTrue(logged(VivoSplashAd.class, "[vivo splash ad orientation] 1"));
        assertEquals(5000, field(field(portrait, "mSplashAd"), "mFetchTimeout"));

        RuntimeEnvironment.setQualifiers("+land");
        Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
        new VivoAd().createSplashAd(landscape, "splash-1", container, null, null).show("launch");
        idle(800);
        assertTrue(logged(VivoSplashAd.class, "[vivo splash ad orientation] 2"));
    }

    @Test
    public void timeOverClosesAndEmptiesTheContainer() {
        startPlugin();
        AdInventory.put("splash-1", ad("icon", "img", 0, 1));
        ISplashAd splashAd = new VivoAd().createSplashAd(activity, "splash-1", container, null, null);
        splashAd.setAdListener(listener);
        splashAd.show("launch");
        // The countdown starts once the view is on screen, at the next frame after it is added.
        idle(ANSWER_MS + 4900);
        // 4900 ms after the answer the splash is still up; 200 ms more passes the five-second
        // countdown plus the frame delay.
        assertFalse(listener.calls.contains("close launch"));
        idle(200);
        assertEquals(Arrays.asList("loaded", "show splash-1", "close launch"), listener.calls);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void positionWithoutAdReportsTheNetworksError() {
        startPlugin();
        ISplashAd splashAd = new VivoAd().createSplashAd(activity, "splash-none", container, null, null);
        splashAd.setAdListener(listener);
        splashAd.show("launch");
        idle(ANSWER_MS);
        // The network's own error code and message reach the listener unchanged, and the events
        // record the failed request.
        assertEquals(Arrays.asList("error " + VivoAdManager.CODE_NO_AD + " no ad for position splash-none"), listener.calls);
        assertEquals(Arrays.asList("sdk_request_ad splash-none", "sdk_request_ad_failed splash-none"), events());
    }

    @Test
    public void showAfterDestroyReportsTheDestroy() throws Exception {
        startPlugin();
        AdInventory.put("splash-1", ad("icon", "img", 0, 1));
        ISplashAd splashAd = new VivoAd().createSplashAd(activity, "splash-1", container, null, null);
        splashAd.show("launch");
        idle(ANSWER_MS);
        splashAd.destroy();
        // Destroy drops the network splash object at once.
        assertEquals(null, field(splashAd, "mSplashAd"));
        idle(10000);
        splashAd.setAdListener(listener);
        splashAd.show("again");
        // After destroy, show reports the destroy without making any request; the listener is
        // attached late, so only this show's result is recorded.
        assertEquals(Arrays.asList("error -1 vivo splash ad id destroy"), listener.calls);
    }
}
