/*
 * Tests VivoNativeTemplateAd, which puts the network's express view inside its own layout in the
 * host container. The layout has a close button, and the express view's "vivo_close" tag is a
 * second way to close. The helper loaded() starts the plugin, stocks "nt-1" and waits for the
 * load. After a show the ad is not ready until the reload that follows a close. The tests also
 * check the express view's minimum size, the single close, the show guards and host pause and
 * resume reaching the view.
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

public class VivoNativeTemplateAdTest extends AdTestBase {

    private INativeAd loaded(AdInventory.Ad ad) {
        startPlugin();
        AdInventory.put("nt-1", ad);
        INativeAd template = new VivoNativeTemplateAd(activity, "nt-1");
        template.setAdListener(listener);
        template.load(loadListener);
        idle(400);
        return template;
    }

    @Test
    public void expressViewShowsInTheTemplateThenClicksAndCloses() {
        INativeAd ad = loaded(ad("icon", "img", 0, 1));
        assertEquals(Collections.singletonList("loaded"), loadListener.calls);
        assertTrue(ad.isReady());

        ad.show(activity, container, "home");
        idle(100);
        assertFalse(ad.isReady());
        View layout = container.getChildAt(0);
        View express = ((android.view.ViewGroup) view(layout, "zeus_ads_vivo_native_template")).getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        // The minimum size is 360 by 200 dp in pixels, rounded; for example, density 2 gives 720
        // by 400.
        assertEquals(Math.round(360 * density), express.getMinimumWidth());
        assertEquals(Math.round(200 * density), express.getMinimumHeight());

        // The click goes to the express view, found by its tag anywhere under the container.
        click(container, "vivo_ad");
        view(layout, "zeus_ads_vivo_iv_native_ad_close").performClick();
        assertEquals(Arrays.asList("show nt-1", "click nt-1", "close nt-1"), listener.calls);
        // Closing hides the host container as well as removing the ad.
        assertEquals(View.GONE, container.getVisibility());
        idle(400);
        assertTrue("reloaded after close", ad.isReady());
        assertEquals(Arrays.asList("sdk_request_ad nt-1", "sdk_request_ad_success nt-1", "show_ad nt-1", "click_ad nt-1",
                "sdk_request_ad nt-1", "sdk_request_ad_success nt-1"), events());
    }

    @Test
    public void networkCloseClosesOnceAndReloads() {
        INativeAd ad = loaded(ad("icon", "img", 0, 1));
        ad.show(activity, container, "home");
        idle(100);
        click(container, "vivo_close");
        // The network's close has already closed the ad, so this hide adds no second close.
        ad.hide();
        idle(400);
        assertEquals(Arrays.asList("show nt-1", "close nt-1"), listener.calls);
        assertTrue(ad.isReady());
    }

    @Test
    public void showNeedsAContainerAndALoadedAd() {
        INativeAd ad = loaded(ad("icon", "img", 0, 1));
        // A null container is refused before the readiness check, and the loaded ad stays
        // available for the next show.
        ad.show(activity, null, "home");
        ad.show(activity, container, "home");
        // The ad is already shown, so a show into another container is refused as not ready.
        ad.show(activity, new FrameLayout(activity), "home");
        assertEquals(Arrays.asList("error -1 container is null", "show nt-1", "error -1 native ad is not ready"), listener.calls);
        ad.hide();
        // Hide removes the view from the container it was first shown in.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void hostPauseAndResumeReachTheShownView() {
        INativeAd ad = loaded(ad("icon", "img", 4, 1));
        ad.show(activity, container, "home");
        idle(100);
        // Type 4 material gives the view video, so host pause and resume are logged as video pause
        // and play.
        controller.pause();
        assertTrue(logged(VivoNativeTemplateAd.class, "[vivo native ad onVideoPause]"));
        controller.resume();
        assertTrue(logged(VivoNativeTemplateAd.class, "[vivo native ad onVideoPlay]"));
    }
}
