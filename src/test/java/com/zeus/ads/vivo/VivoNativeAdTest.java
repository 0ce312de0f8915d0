/*
 * Tests the native ad built by VivoAd for positions that are stocked per test. Showing it inflates
 * a view into the host container, picks a layout from the ad's material, reveals the close button
 * after a delay and reloads after a close. The helper loaded() stocks, loads and waits 400 ms.
 * Tests call startPlugin() themselves because one test shows without a started plugin's load. The
 * tests also check that hide closes once, that destroy removes the view silently, and how a show
 * into a second container is refused.
 */
package com.zeus.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.AdInventory;
import com.zeus.ads.api.nativead.INativeAd;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class VivoNativeAdTest extends AdTestBase {

    private INativeAd loaded(String posId, AdInventory.Ad ad) {
        AdInventory.put(posId, ad);
        INativeAd nativeAd = new VivoAd().createNativeAd(activity, posId, 0, 0);
        nativeAd.setAdListener(listener);
        nativeAd.load(loadListener);
        idle(400);
        return nativeAd;
    }

    @Test
    public void adShowsInTheHostContainerThenClicksAndCloses() {
        startPlugin();
        INativeAd ad = loaded("na-1", ad("file:///icon.png", "file:///img.png", 0, 1));
        assertEquals(Collections.singletonList("loaded"), loadListener.calls);
        assertTrue(ad.isReady());

        ad.show(activity, container, "home");
        // A show consumes the loaded ad, so isReady stays false until the reload after a close.
        assertFalse(ad.isReady());
        View adView = container.getChildAt(0);
        assertEquals(Collections.singletonList("show na-1"), listener.calls);
        View close = view(adView, "zeus_ads_vivo_iv_native_ad_close");
        // The close button starts hidden and only becomes visible after 500 ms.
        assertEquals(View.GONE, close.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, close.getVisibility());

        adView.performClick();
        close.performClick();
        assertEquals(Arrays.asList("show na-1", "click na-1", "close na-1"), listener.calls);
        // Closing hides the whole host container, not only the ad view.
        assertEquals(View.GONE, container.getVisibility());
        idle(400);
        assertTrue("reloaded after close", ad.isReady());
        assertEquals(Arrays.asList("sdk_request_ad na-1", "sdk_request_ad_success na-1", "show_ad na-1", "click_ad na-1",
                "sdk_request_ad na-1", "sdk_request_ad_success na-1"), events());
    }

    @Test
    public void layoutFollowsTheAdsMaterialInTheCodesOrder() throws Exception {
        startPlugin();
        // Each row is material type, icon, image and the one layout view expected to be visible.
        // The order follows the code's checks: type 4 with both gives type_4, icon and image give
        // type_2, image alone gives img_1, and icon alone gives type_3.
        String[][] cases = {
                {"4", "icon", "img", "zeus_ads_vivo_native_ad_type_4"},
                {"0", "icon", "img", "zeus_ads_vivo_native_ad_type_2"},
                {"0", null, "img", "zeus_ads_vivo_iv_native_ad_img_1"},
                {"0", "icon", null, "zeus_ads_vivo_native_ad_type_3"},
        };
        for (String[] c : cases) {
            // The expected view name is folded into the position id, so each case has its own
            // inventory entry.
            INativeAd ad = loaded("na-" + c[3], ad(c[1], c[2], Integer.parseInt(c[0]), 1));
            ad.show(activity, container, "home");
            View root = container.getChildAt(0);
            assertOnlyShown(root, c[3], "zeus_ads_vivo_iv_native_ad_img_1", "zeus_ads_vivo_native_ad_type_2",
                    "zeus_ads_vivo_native_ad_type_3", "zeus_ads_vivo_native_ad_type_4");
            // Destroy empties the container, so getChildAt(0) in the next case is the new ad's
            // view.
            ad.destroy();
        }
        // Type 4 with neither icon nor image uses the video view, which has started playing by the
        // time show returns.
        loaded("na-video", ad(null, null, 4, 1)).show(activity, container, "home");
        View video = view(container.getChildAt(0), "zeus_ads_vivo_iv_native_ad_img_4");
        assertEquals(true, field(field(video, "mVideo"), "mStarted"));

        listener.calls.clear();
        // With neither icon nor image and a type other than 4, show reports a data error instead
        // of building a layout.
        loaded("na-none", ad(null, null, 0, 1)).show(activity, container, "home");
        assertEquals(Collections.singletonList("error -1 vivo native ad data is error."), listener.calls);
    }

    @Test
    public void hideClosesOnceAndReloadsButDestroyIsSilent() {
        startPlugin();
        INativeAd ad = loaded("na-1", ad("icon", "img", 0, 1));
        ad.show(activity, container, "home");
        ad.hide();
        // The second hide finds nothing shown and reports no second close.
        ad.hide();
        idle(400);
        assertTrue(ad.isReady());
        ad.show(activity, container, "home");
        // Destroying a shown ad removes its view without a close, and nothing is reported during
        // the next 60 s.
        ad.destroy();
        idle(60000);
        assertEquals(Arrays.asList("show na-1", "close na-1", "show na-1"), listener.calls);
        assertEquals(0, container.getChildCount());
        ad.load(loadListener);
        // A destroyed ad refuses every later load.
        assertEquals("error -1 vivo native ad is destroy", loadListener.calls.get(loadListener.calls.size() - 1));
    }

    @Test
    public void showWithoutALoadedAdReportsNotReady() {
        startPlugin();
        INativeAd ad = new VivoAd().createNativeAd(activity, "na-1", 0, 0);
        ad.setAdListener(listener);
        ad.show(activity, container, "home");
        assertEquals(Collections.singletonList("error -1 vivo native ad is not ready,please load first."), listener.calls);
    }

    @Test
    public void showIntoAnotherContainerWhileShownLeavesHideToTheShownOne() {
        startPlugin();
        INativeAd ad = loaded("na-1", ad("icon", "img", 0, 1));
        ad.show(activity, container, "home");
        FrameLayout other = new FrameLayout(activity);
        // While shown, the ad cannot be shown again elsewhere. This show only reports "not ready",
        // and the later hide still clears the first container.
        ad.show(activity, other, "home");
        ad.hide();
        assertEquals(0, container.getChildCount());
        idle(400);
        // After the reload, the second container takes the ad normally.
        ad.show(activity, other, "home");
        assertEquals(1, other.getChildCount());
        assertEquals(Arrays.asList("show na-1", "error -1 vivo native ad is not ready,please load first.", "close na-1",
                "show na-1"), listener.calls);
    }
}
