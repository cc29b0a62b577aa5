/*
 * Runs the app from its own start: a MockWebServer answers the config request with an encrypted
 * body and the consent screen (SActivity) is confirmed; the game screen (AActivity), vivo login,
 * ad SDK init and the round of ad loaders follow. Private fields of SdkManager and VivoSdkManager
 * are read through TestSupport to follow the round.
 */
package com.sdk.util;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.config.AdConfigManager;
import com.ads.config.AdIds;
import com.ads.config.AppConfig;
import com.ads.unified.AdRecorder;
import com.jaltalor.common.AppUtils;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.game.AActivity;
import com.jaltalor.game.R;
import com.jaltalor.game.SActivity;
import com.jaltalor.game.TestSupport;
import com.jaltalor.sdk.util.VivoSdkManager;
import com.network.connect.DownloadTask;
import com.network.connect.ProxyDownloadTask;
import com.ooQQQoO.util.DeviceInfo;
import com.sdk.ads.StringKeys;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The program's glue: config, vivo account, ad SDK and the ad round, from the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcess();
        server.start();
        // This is the same key that agreeAndPlay passes to encryptBase64 for the config body.
        Rc4Cipher.defaultKey = "test-key";
        AdConfigManager.getAppInfo().configUrl = server.url("/config").toString();
        AdConfigManager.getAppInfo().mediaId = "media-1";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static boolean loggedIn() throws Exception {
        return (Boolean) TestSupport.get(null, VivoSdkManager.class, "loggedIn");
    }

    private static boolean popupAllowed() throws Exception {
        return (Boolean) TestSupport.get(null, VivoSdkManager.class, "popupAllowed");
    }

    /**
     * The loader that SdkManager's round is running, or null once the round has ended.
     */
    private static Object currentLoader() throws Exception {
        return TestSupport.get(null, SdkManager.class, "currentLoader");
    }

    /** Agrees on the consent screen with the server answering mode C, then opens the game screen. */
    private AActivity agreeAndPlay(String interstitialId, String nativeId) throws Exception {
        // Code 200, mode C and feature level 0; only the interstitial and native ids vary from
        // test to test.
        String config = "{\"code\":200,\"data\":{\"mode\":\"C\",\"featureLevel\":0},\"adData\":{\"splashId\":\"s1\","
                + "\"floatIconId\":\"f1\",\"bannerId\":\"b1\",\"interstitialId\":\"" + interstitialId
                + "\",\"nativeId\":\"" + nativeId + "\"}}";
        server.enqueue(new MockResponse().setBody(Rc4Cipher.encryptBase64(config, "test-key", "")));
        ActivityController<SActivity> controller = Robolectric.buildActivity(SActivity.class).setup();
        SActivity consent = controller.get();
        // Two seconds of looper time let the consent screen's delayed start-up work run before
        // confirm is tapped.
        TestSupport.runFor(Duration.ofSeconds(2));
        consent.findViewById(R.id.btn_confirm).performClick();
        // isLoaded turns true before the new ad ids are set; mode C is applied only after them.
        TestSupport.waitFor(() -> DeviceInfo.isModeC);
        // Another 10 ms lets what mode C posted run, including the start of the game screen read
        // just below.
        TestSupport.runFor(Duration.ofMillis(10));
        Intent game = shadowOf(consent).getNextStartedActivity();
        // Pause the consent screen, set up the game screen, then stop and destroy the consent
        // screen: the order a real switch between activities takes.
        controller.pause();
        AActivity activity = Robolectric.buildActivity(AActivity.class, game).setup().get();
        controller.stop().destroy();
        TestSupport.runFor(Duration.ofMillis(10));
        return activity;
    }

    @Test
    public void agreeingInModeCRunsLoginAdSdkAndTheWholeRound() throws Exception {
        AActivity activity = agreeAndPlay("i1", "n1");
        assertTrue(DeviceInfo.isModeC);
        assertTrue(loggedIn());
        assertTrue(VivoAdManager.getInstance().isInitialized());

        // SdkManager's own overlay for ad views; its first child is shown with a Skip button.
        FrameLayout overlay = (FrameLayout) TestSupport.get(null, SdkManager.class, "overlay");
        assertEquals(View.VISIBLE, overlay.getChildAt(0).getVisibility());
        assertNotNull(AdRecorder.find(overlay, "Skip"));
        View screen = overlay.getRootView();
        assertEquals(2, countAds(screen));

        Dialog interstitial = ShadowDialog.getLatestDialog();
        // Closing the interstitial moves the round to the ProxyDownloadTask, closing that moves it
        // to the DownloadTask, and a tap on that ends the round; the overlay keeps its two
        // children until release empties it.
        AdRecorder.find(interstitial.getWindow().getDecorView(), "Close").performClick();
        TestSupport.runFor(Duration.ofMillis(10));
        assertTrue(currentLoader() instanceof ProxyDownloadTask);
        AdRecorder.find(overlay.getChildAt(1), "Close").performClick();
        TestSupport.runFor(Duration.ofMillis(10));
        assertTrue(currentLoader() instanceof DownloadTask);
        AdRecorder.tapAd(overlay.getChildAt(1));
        TestSupport.runFor(Duration.ofMillis(10));
        assertNull(currentLoader());
        assertEquals(2, overlay.getChildCount());

        SdkManager.release();
        assertEquals(0, overlay.getChildCount());
    }

    /**
     * Depth-first count of TextViews whose text is exactly "AD"; views of other kinds count 0. A
     * root holding two ad views, each with one AD label, gives 2.
     */
    private static int countAds(View root) {
        if (root instanceof TextView) return "AD".contentEquals(((TextView) root).getText()) ? 1 : 0;
        int count = 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            count += countAds(((ViewGroup) root).getChildAt(i));
        }
        return count;
    }

    @Test
    public void roundGoesOnPastFailedAndDisabledStages() throws Exception {
        // With both ids empty, the interstitial and native stages are passed over and no loader is
        // left.
        agreeAndPlay("", "");
        assertNull(currentLoader());

        // The ids are changed after onAdDataChanged, yet the round still sees them, so the round
        // restarts in a posted step that reads the merged ids when it runs: the empty interstitial
        // id is passed over and native n1 gets a ProxyDownloadTask.
        SdkManager.configListener.onAdDataChanged();
        AdIds ids = AdConfigManager.getMergedAdData();
        ids.interstitialId = "";
        ids.nativeId = "n1";
        TestSupport.runFor(Duration.ofMillis(10));
        assertTrue(currentLoader() instanceof ProxyDownloadTask);
    }

    @Test
    public void popupPolicyFollowsFeatureLevelAndLaunchCount() throws Exception {
        // A game screen exists, and hasLoaded is forced true without any config answer being
        // enqueued.
        Robolectric.buildActivity(AActivity.class).setup();
        TestSupport.set(AdConfigManager.getInstance(), "hasLoaded", true);

        // Level 2: the popup is off and one toast is shown.
        AppConfig.FeatureToggle.featureLevel = 2;
        VivoSdkManager.applyPrivacyPolicy();
        TestSupport.runFor(Duration.ofMillis(10));
        assertFalse(popupAllowed());
        assertEquals(1, ShadowToast.shownToastCount());

        // Level 1: the popup stays off until the launch count has been raised once.
        AppConfig.FeatureToggle.featureLevel = 1;
        VivoSdkManager.applyPrivacyPolicy();
        assertFalse(popupAllowed());
        AppUtils.increment(StringKeys.launchCountKey);
        VivoSdkManager.applyPrivacyPolicy();
        assertTrue(popupAllowed());

        // Level 0: the cancelled login leaves the user logged out; within 5 more seconds a retried
        // login succeeds.
        AppConfig.FeatureToggle.featureLevel = 0;
        VivoUnionSDK.nextLoginAnswer = VivoUnionSDK.LoginAnswer.CANCEL;
        VivoSdkManager.applyPrivacyPolicy();
        TestSupport.runFor(Duration.ofMillis(10));
        assertTrue(popupAllowed());
        assertFalse(loggedIn());
        TestSupport.runFor(Duration.ofSeconds(5));
        assertTrue(loggedIn());
    }
}
