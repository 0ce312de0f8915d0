/*
 * Tests the native interstitial that VivoAd builds and shows in a dialog. The helper shown()
 * stocks, loads, waits and shows, with or without a reward. On a rewarded show, a click before the
 * close earns the reward 800 ms after the close, and the ad reloads itself. The layout inside the
 * dialog is chosen from the material in the same order as the native ad. The load guards refuse
 * calls while uninitialised, showing, reloading or destroyed.
 */
package com.zeus.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vivo.mobilead.manager.AdInventory;
import com.zeus.ads.api.interstitial.IInterstitialAd;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class VivoNativeInterstitialAdTest extends AdTestBase {

    private IInterstitialAd shown(String posId, AdInventory.Ad ad, boolean isReward) {
        AdInventory.put(posId, ad);
        IInterstitialAd interstitial = new VivoAd().createNativeInterstitialAd(activity, posId);
        interstitial.setAdListener(listener);
        interstitial.load(loadListener);
        idle(400);
        interstitial.show("level", isReward);
        // A zero-length idle lets work that is already due run, so the dialog exists before the
        // test looks for it.
        idle(0);
        return interstitial;
    }

    @Test
    public void adShowsInTheDialogAndIsRewardedByAClick() {
        startPlugin();
        IInterstitialAd ad = shown("ni-1", ad("file:///icon.png", "file:///img.png", 0, 1), true);
        assertEquals(Collections.singletonList("loaded"), loadListener.calls);
        View dialog = shownDialog();
        View close = view(dialog, "zeus_ads_vivo_iv_native_interstitial_ad_close_3");
        assertEquals(View.GONE, close.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, close.getVisibility());

        view(dialog, "zeus_ads_vivo_native_interstitial_ad_view").performClick();
        close.performClick();
        // The close dismisses the dialog at once, even though the reward comes later.
        assertNull(shownDialog());
        // At 799 ms after the close the reward has not arrived; it lands at exactly 800 ms as the
        // fourth call.
        idle(799);
        assertEquals(Arrays.asList("show ni-1", "click ni-1", "close ni-1"), listener.calls);
        idle(1);
        assertEquals("reward", listener.calls.get(3));
        idle(400);
        assertTrue("reloaded after close", ad.isReady());
        assertEquals(Arrays.asList("sdk_request_ad ni-1", "sdk_request_ad_success ni-1", "show_ad ni-1", "click_ad ni-1",
                "sdk_request_ad ni-1", "sdk_request_ad_success ni-1"), events());
    }

    @Test
    public void layoutFollowsTheAdsMaterialInTheCodesOrder() throws Exception {
        startPlugin();
        String[][] cases = {
                {"4", "icon", "img", "zeus_ads_vivo_native_interstitial_ad_type_4"},
                {"0", "icon", "img", "zeus_ads_vivo_native_interstitial_ad_type_2"},
                {"0", null, "img", "zeus_ads_vivo_iv_native_interstitial_ad_img_1"},
                {"0", "icon", null, "zeus_ads_vivo_native_interstitial_ad_type_3"},
        };
        for (String[] c : cases) {
            IInterstitialAd ad = shown("ni-" + c[3], ad(c[1], c[2], Integer.parseInt(c[0]), 1), false);
            // The layout is read from the ad's own container field, because the view lives in the
            // dialog and not in the host container.
            View root = (View) field(ad, "mNativeAdContainer");
            assertOnlyShown(root, c[3], "zeus_ads_vivo_iv_native_interstitial_ad_img_1", "zeus_ads_vivo_native_interstitial_ad_type_2",
                    "zeus_ads_vivo_native_interstitial_ad_type_3", "zeus_ads_vivo_native_interstitial_ad_type_4");
            ad.destroy();
        }
        // Type 4 with no icon or image uses the video view, which has started by the time show
        // returns.
        View video = view((View) field(shown("ni-video", ad(null, null, 4, 1), false), "mNativeAdContainer"),
                "zeus_ads_vivo_iv_native_interstitial_ad_img_4");
        assertEquals(true, field(field(video, "mVideo"), "mStarted"));
        video.performClick();
        // A click on the video view counts as an ad click.
        assertEquals("click ni-video", listener.calls.get(listener.calls.size() - 1));

        listener.calls.clear();
        shown("ni-none", ad(null, null, 0, 1), false);
        assertEquals(Collections.singletonList("error -1 vivo native interstitial ad data is error."), listener.calls);
    }

    @Test
    public void loadGuardsRefuseInTheCodesOrder() {
        IInterstitialAd ad = new VivoAd().createNativeInterstitialAd(activity, "ni-1");
        // This load happens before startPlugin(), so it is refused as "no init".
        ad.load(loadListener);
        startPlugin();
        ad = shown("ni-1", ad("icon", "img", 0, 1), false);
        // A load while the ad is on screen is refused as showing.
        ad.load(loadListener);
        // Closing through this view starts the reload, so the next load is refused as loading.
        view(shownDialog(), "zeus_ads_vivo_iv_native_interstitial_ad_close_0").performClick();
        ad.load(loadListener);
        idle(400);
        // After 400 ms the reload has finished and load answers "loaded".
        ad.load(loadListener);
        ad.destroy();
        ad.load(loadListener);
        assertEquals(Arrays.asList("error -1 vivo ad no init.", "loaded", "error -1 vivo native interstitial ad is showing",
                "error -1 vivo native interstitial ad is loading", "loaded",
                "error -1 vivo native interstitial ad is destroy"), loadListener.calls);
    }
}
