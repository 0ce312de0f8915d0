/*
 * Tests the native banner that the started plugin creates with the host container. A single show
 * call loads and shows it, so "loaded" arrives on the ad listener. The layout depends on the
 * material, the close button is revealed after 500 ms, and a shown banner is requested again every
 * 30 s until it is hidden or destroyed. The tests also cover the width in landscape, a hide while
 * a refresh is in flight, and retrying a failed refresh on the next cycle.
 */
package com.zeus.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mobilead.manager.AdInventory;
import com.vivo.mobilead.manager.VivoAdManager;
import com.zeus.ads.api.banner.IBannerAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

public class VivoNativeBannerAdTest extends AdTestBase {

    /**
     * Show alone starts the load, so no load listener is involved and 400 ms is enough to see the
     * banner on screen.
     */
    private IBannerAd showBanner(AdInventory.Ad ad) {
        AdInventory.put("nb-1", ad);
        IBannerAd banner = startPlugin().createNativeBannerAd(activity, "nb-1", container);
        banner.setAdListener(listener);
        banner.show("home");
        idle(400);
        return banner;
    }

    @Test
    public void textBannerShowsWithLogoAndClosesByItsButton() {
        // An icon with no wide image selects the text layout (type_2) and hides the image view.
        IBannerAd banner = showBanner(ad("file:///icon.png", null, 0, 1));
        assertEquals(Arrays.asList("loaded", "show nb-1"), listener.calls);
        View adView = container.getChildAt(0);
        assertEquals(View.VISIBLE, view(adView, "zeus_ads_vivo_native_banner_ad_type_2").getVisibility());
        assertEquals(View.GONE, view(adView, "zeus_ads_vivo_native_banner_ad_img").getVisibility());
        assertEquals("Title", ((TextView) view(adView, "zeus_ads_vivo_native_banner_ad_title")).getText().toString());
        assertEquals("Desc", ((TextView) view(adView, "zeus_ads_vivo_native_banner_ad_desc")).getText().toString());
        // The button shows a fixed install label, regardless of the ad's title or description.
        assertEquals("点击安装", ((Button) view(adView, "zeus_ads_vivo_native_banner_ad_btn")).getText().toString());
        assertNotNull(((ImageView) view(adView, "zeus_ads_vivo_native_banner_ad_logo")).getDrawable());

        View close = view(adView, "zeus_ads_vivo_native_banner_ad_close_3");
        assertEquals(View.GONE, close.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, close.getVisibility());

        adView.performClick();
        close.performClick();
        // A hide after the close has already removed the banner, so it adds no second close.
        banner.hide();
        assertEquals(Arrays.asList("loaded", "show nb-1", "click nb-1", "close nb-1"), listener.calls);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(Arrays.asList("sdk_request_ad nb-1", "sdk_request_ad_success nb-1", "show_ad nb-1", "click_ad nb-1"), events());
    }

    @Test
    public void layoutFollowsTheAdsMaterial() {
        showBanner(ad(null, "file:///wide.png", 0, 1));
        View adView = container.getChildAt(0);
        assertEquals(View.VISIBLE, view(adView, "zeus_ads_vivo_native_banner_ad_img").getVisibility());
        assertEquals(View.GONE, view(adView, "zeus_ads_vivo_native_banner_ad_type_2").getVisibility());

        listener.calls.clear();
        showBanner(ad(null, null, 0, 1));
        assertEquals(Arrays.asList("loaded", "error -1 vivo native banner ad data is error."), listener.calls);
    }

    @Test
    public void shownBannerReloadsEveryThirtySecondsUntilHidden() {
        IBannerAd banner = showBanner(ad("file:///icon.png", null, 0, 1));
        // At 29 s only the first request has been made; the next 1.5 s crosses the 30 s refresh,
        // which loads and shows again.
        idle(29000);
        assertEquals(1, Collections.frequency(events(), "sdk_request_ad nb-1"));
        idle(1500);
        assertEquals(2, Collections.frequency(events(), "sdk_request_ad nb-1"));
        assertEquals(Arrays.asList("loaded", "show nb-1", "loaded", "show nb-1"), listener.calls);

        banner.hide();
        // Once hidden, a full minute passes with no further request.
        idle(60000);
        assertEquals(2, Collections.frequency(events(), "sdk_request_ad nb-1"));
    }

    @Test
    public void landscapeGameTakesHalfTheScreenWidth() {
        RuntimeEnvironment.setQualifiers("+land");
        // The activity and container are rebuilt after switching to landscape, because the base
        // ones were created in portrait.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(container = new android.widget.FrameLayout(activity));
        showBanner(ad("file:///icon.png", null, 0, 1));
        // In landscape the banner view is half the display width, for example 960 px on a 1920 px
        // wide screen.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2,
                container.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void destroyRemovesTheBannerWithoutClose() {
        IBannerAd banner = showBanner(ad("file:///icon.png", null, 0, 1));
        View adView = container.getChildAt(0);
        banner.destroy();
        idle(60000);
        assertEquals(Arrays.asList("loaded", "show nb-1"), listener.calls);
        assertEquals(0, container.getChildCount());
        // Destroy detaches the view itself, and no close is reported even after 60 s.
        assertSame(null, adView.getParent());
    }

    @Test
    public void hideWhileARefreshIsInFlightKeepsTheBannerHidden() {
        IBannerAd banner = showBanner(ad("file:///icon.png", null, 0, 1));
        // At 30 s the refresh request is already out. Hiding now reports the close, and when the
        // answer arrives it is reported as "loaded" but no view is added back.
        idle(30000);
        banner.hide();
        idle(400);
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("loaded", "show nb-1", "close nb-1", "loaded"), listener.calls);
    }

    @Test
    public void failedRefreshIsTriedAgainThirtySecondsLater() {
        showBanner(ad("file:///icon.png", null, 0, 1));
        // Emptying the inventory makes the 30 s refresh fail with the network's no-ad error on the
        // ad listener.
        AdInventory.clear();
        idle(30400);
        AdInventory.put("nb-1", ad("file:///icon.png", null, 0, 1));
        idle(30000);
        // The failed cycle does not stop refreshing: a third request 30 s later finds the
        // restocked ad and shows it.
        assertEquals(3, Collections.frequency(events(), "sdk_request_ad nb-1"));
        assertEquals(Arrays.asList("loaded", "show nb-1", "error " + VivoAdManager.CODE_NO_AD + " no ad for position nb-1",
                "loaded", "show nb-1"), listener.calls);
    }
}
