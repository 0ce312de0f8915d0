/*
 * Covers VivoAd itself. It checks the platform it reports, which ad kinds it supports and which
 * classes its create methods return, and the null results for bad arguments. It also checks that
 * the SDK starts only once there is consent and a non-empty media id. After init, the SDK's stored
 * config is read through reflection to check the media id and the privacy controller.
 */
package com.zeus.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VCustomController;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import org.junit.Test;

import java.util.Collections;

public class VivoAdTest extends AdTestBase {

    @Test
    public void pluginNamesItsPlatformAndCreatesEachAdKind() {
        VivoAd plugin = new VivoAd();
        assertEquals(AdPlatform.VIVO_AD, plugin.getAdPlatform());
        for (AdType type : AdType.values()) {
            // Every ad type is supported except NATIVE_BANNER, yet createNativeBannerAd still
            // returns an ad object.
            assertEquals(type.name(), type != AdType.NATIVE_BANNER, plugin.isSupport(type));
        }
        assertTrue(plugin.createBannerAd(activity, "p", container) instanceof VivoBannerAd);
        // A null container still gives a native banner, while createBannerAd needs one.
        assertTrue(plugin.createNativeBannerAd(activity, "p", null) instanceof VivoNativeBannerAd);
        assertTrue(plugin.createInterstitialAd(activity, "p") instanceof VivoInterstitialAd);
        assertTrue(plugin.createNativeInterstitialAd(activity, "p") instanceof VivoNativeInterstitialAd);
        assertTrue(plugin.createFullScreenVideoAd(activity, "p") instanceof VivoInterstitialVideoAd);
        assertTrue(plugin.createRewardVideoAd(activity, "p") instanceof VivoVideoAd);
        assertTrue(plugin.createNativeAd(activity, "p", 0, 0) instanceof VivoNativeAd);
    }

    @Test
    public void createReturnsNullForMissingActivityPositionOrContainer() {
        VivoAd plugin = new VivoAd();
        // Only the splash needs an initialised plug-in; here sInit is still false from the base.
        assertNull("splash before init", plugin.createSplashAd(activity, "p", container, null, null));
        // The static flag is set directly, without starting the SDK, to get past the splash check
        // alone.
        VivoAd.sInit = true;
        assertTrue(plugin.createSplashAd(activity, "p", container, null, null) instanceof VivoSplashAd);
        // A missing container, an empty or null position, or a null activity each give null rather
        // than an ad.
        assertNull(plugin.createSplashAd(activity, "p", null, null, null));
        assertNull(plugin.createSplashAd(activity, "", container, null, null));
        assertNull(plugin.createBannerAd(activity, "p", null));
        assertNull(plugin.createBannerAd(null, "p", container));
        assertNull(plugin.createNativeBannerAd(activity, "", container));
        assertNull(plugin.createInterstitialAd(null, "p"));
        assertNull(plugin.createNativeInterstitialAd(activity, ""));
        assertNull(plugin.createFullScreenVideoAd(activity, null));
        assertNull(plugin.createRewardVideoAd(null, "p"));
        assertNull(plugin.createNativeAd(activity, "", 0, 0));
    }

    @Test
    public void initWithConsentStartsTheSdkWithAppIdAndController() throws Exception {
        startPlugin();

        assertTrue(VivoAd.sInit);
        assertTrue(logged(VivoAd.class, "[vivo ad init success]"));
        // Goes from VivoAdManager's mConfig to the media id and the custom controller it was
        // initialised with.
        Object config = field(VivoAdManager.getInstance(), "mConfig");
        assertEquals("app-1", field(config, "mMediaId"));
        VCustomController controller = (VCustomController) field(config, "mCustomController");
        // The controller allows location, refuses phone state and passes the SDK's OID as the
        // OAID.
        assertTrue(controller.isCanUseLocation());
        assertFalse(controller.isCanUsePhoneState());
        assertEquals(ZeusSDK.getInstance().getOID(), controller.getOaid());
    }

    @Test
    public void initWithoutConsentWaitsForAgreement() {
        VivoAd plugin = new VivoAd();
        // Without stored consent, loading the plug-in does not start the SDK.
        ZeusSDK.getInstance().loadAdPlugin(plugin, new AdInitParams("app-1"), Collections.emptyMap());
        assertFalse(VivoAd.sInit);
        assertFalse(logged(VivoAd.class, "[vivo ad init success]"));

        ZeusPrivacyPolicy.getInstance().setAgreePolicy(true);
        // Consent is stored before the agree callback; the callback then starts the SDK.
        plugin.onPrivacyPolicyAgree();
        assertTrue(VivoAd.sInit);
        assertTrue(logged(VivoAd.class, "[vivo ad init success]"));
    }

    @Test
    public void emptyAppIdNeverStartsTheSdk() {
        ZeusPrivacyPolicy.getInstance().setAgreePolicy(true);
        VivoAd plugin = new VivoAd();
        // An empty media id keeps the SDK unstarted even after consent and the agree callback. The
        // splash then cannot be created, because sInit stays false.
        ZeusSDK.getInstance().loadAdPlugin(plugin, new AdInitParams(""), Collections.emptyMap());
        plugin.onPrivacyPolicyAgree();
        assertFalse(VivoAd.sInit);
        assertFalse(logged(VivoAd.class, "[vivo ad init success]"));
        assertNull(plugin.createSplashAd(activity, "p", container, null, null));
    }
}
