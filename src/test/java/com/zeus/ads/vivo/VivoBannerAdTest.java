/*
 * Puts banner ads into the base's container and checks the listener calls and analytics events for
 * show, click, close and hide. It also checks that the ad refreshes every twenty seconds while
 * shown, stops refreshing once hidden or replaced, and reports errors when the plug-in is not
 * initialised, has no ad or has been destroyed. Time moves only through idle.
 */
package com.zeus.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.vivo.mobilead.manager.AdInventory;
import com.vivo.mobilead.manager.VivoAdManager;
import com.zeus.ads.api.banner.IBannerAd;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class VivoBannerAdTest extends AdTestBase {

    private IBannerAd banner(String posId) {
        // Every call loads a fresh plug-in with consent, and the one shared listener records all
        // of its callbacks.
        IBannerAd banner = startPlugin().createBannerAd(activity, posId, container);
        banner.setAdListener(listener);
        return banner;
    }

    @Test
    public void bannerShowsInTheContainerThenClicksAndCloses() {
        AdInventory.put("banner-1", ad("icon", "img", 0, 1));
        IBannerAd banner = banner("banner-1");
        banner.show("home");
        // 400 ms is enough for the load and the show.
        idle(400);
        assertEquals(Arrays.asList("loaded", "show banner-1"), listener.calls);
        assertNotNull(container.findViewWithTag("vivo_ad"));
        assertEquals(View.VISIBLE, container.getVisibility());

        click(container, "vivo_ad");
        click(container, "vivo_close");
        banner.hide();
        assertEquals(Arrays.asList("loaded", "show banner-1", "click banner-1", "close banner-1"), listener.calls);
        // Hiding removes the ad view and sets the container to GONE. No close event appears among
        // the analytics events.
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(Arrays.asList("sdk_request_ad banner-1", "sdk_request_ad_success banner-1", "show_ad banner-1",
                "click_ad banner-1"), events());
    }

    @Test
    public void bannerRefreshesEveryTwentySecondsUntilHidden() {
        AdInventory.put("banner-1", ad("icon", "img", 0, 1));
        IBannerAd banner = banner("banner-1");
        banner.show("home");
        idle(400);
        // Still only one load and show at 20200 ms; the refresh has happened by 21200 ms.
        idle(19800);
        assertEquals(2, listener.calls.size());
        idle(1000);
        assertEquals(Arrays.asList("loaded", "show banner-1", "loaded", "show banner-1"), listener.calls);
        banner.hide();
        idle(60000);
        // After hide, the count stays at one entry past the four: sixty seconds bring no further
        // load and show pairs.
        assertEquals(5, listener.calls.size());
    }

    @Test
    public void showRefusesWithoutInitOrAfterDestroyAndReportsNoAd() {
        IBannerAd banner = new VivoAd().createBannerAd(activity, "banner-1", container);
        banner.setAdListener(listener);
        banner.show("home");
        // Shows before init report the error code -1.
        assertEquals(Collections.singletonList("error -1 vivo ad no init."), listener.calls);

        IBannerAd none = banner("banner-none");
        none.show("home");
        idle(400);
        // Index 1, because the first banner's error is still in the shared listener.
        assertEquals("error " + VivoAdManager.CODE_NO_AD + " no ad for position banner-none", listener.calls.get(1));
        assertEquals(Arrays.asList("sdk_request_ad banner-none", "sdk_request_ad_failed banner-none"), events());

        none.destroy();
        none.setAdListener(listener);
        none.show("home");
        // After destroy, show reports a params error instead of loading.
        assertEquals("error -1 vivo banner ad params error.", listener.calls.get(2));
    }

    @Test
    public void showingAgainReplacesTheEarlierBanner() {
        AdInventory.put("banner-1", ad("icon", "img", 0, 1));
        IBannerAd banner = banner("banner-1");
        banner.show("home");
        idle(400);
        // Showing again starts over instead of adding a second banner.
        banner.show("home");
        idle(400);
        listener.calls.clear();
        idle(20400);
        // After clearing, 20400 ms brings exactly one refresh pair, so the first banner's timer no
        // longer fires.
        assertEquals(Arrays.asList("loaded", "show banner-1"), listener.calls);
    }
}
