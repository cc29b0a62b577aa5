/*
 * Drives each ad loader alone over a host screen: a test builds an interstitial slot or a native
 * ad, starts a loader through started() with the shared recorder as listener, then checks the
 * recorded callbacks, the dialog or overlay views, and whether the slot or ad was left enabled.
 * Failure cases reuse the same recorder, so their events are appended after the earlier ones.
 */
package com.network.connect;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.config.AdConfigManager;
import com.ads.fullscreen.ConnectOptions;
import com.ads.fullscreen.FrameAdContainer;
import com.ads.fullscreen.InterstitialAdShower;
import com.ads.unified.AdRecorder;
import com.ads.unified.InterstitialSlot;
import com.ads.unified.NativeExpressAd;
import com.data.model.ResponseData;
import com.jaltalor.game.AActivity;
import com.jaltalor.game.App;
import com.jaltalor.game.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ad loaders, driven through their public calls over the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {
    /**
     * Listener callbacks logged in order as "clicked", "done" or "failed <reason>".
     */
    private final AdRecorder recorder = new AdRecorder();
    private FrameLayout overlay;

    @Before
    public void setUp() throws Exception {
        // The reset comes first, so no static state from an earlier test reaches the hosted
        // screen.
        TestSupport.resetProcess();
        overlay = AdRecorder.hostScreen();
    }

    /**
     * The listener is set before start so no callback is missed; the 10 ms run lets the show steps
     * the loader posted to the main looper happen before any assertion.
     */
    private <T extends AdLoader> T started(T loader) {
        loader.setListener(recorder);
        loader.start();
        TestSupport.runFor(Duration.ofMillis(10));
        return loader;
    }

    /**
     * Loads the ad before any loader exists, for loaders that show an ad that is already loaded.
     */
    private NativeExpressAd loadedAd(String id) {
        NativeExpressAd ad = new NativeExpressAd(id, new FrameAdContainer(overlay));
        ad.load();
        TestSupport.runFor(Duration.ofMillis(10));
        return ad;
    }

    @Test
    public void interstitialShowsInDialogReportsClickAndClose() {
        InterstitialSlot slot = new InterstitialSlot("inter-1");
        started(new NetworkDownloadTask(slot, new InterstitialAdShower()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AdRecorder.tapAd(dialog.getWindow().getDecorView());
        AdRecorder.find(dialog.getWindow().getDecorView(), "Close").performClick();
        assertEquals(List.of("clicked", "done"), recorder.events);
        assertFalse(dialog.isShowing());
        assertFalse(slot.isEnabled());
    }

    @Test
    public void interceptedClickReleasesSlotAndBringsGameBack() {
        // With the config's intercept flag on, a tap reports clicked but never done; the slot is
        // released and AActivity is started again.
        AdConfigManager.getCurrentConfig().data = new ResponseData();
        AdConfigManager.getCurrentConfig().data.intercept = true;
        InterstitialSlot slot = new InterstitialSlot("inter-1");
        started(new NetworkDownloadTask(slot, new InterstitialAdShower()));
        AdRecorder.tapAd(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        TestSupport.runFor(Duration.ofMillis(10));
        assertEquals(List.of("clicked"), recorder.events);
        assertFalse(slot.isEnabled());
        assertEquals(AActivity.class.getName(),
                shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialDelayReleasesSlotAndFailuresEndTheLoader() {
        InterstitialSlot slot = new InterstitialSlot("inter-1");
        // With 3 as the delay, the slot is still enabled at 2900 ms and released by 3000 ms; this
        // loader records no event.
        started(new NetworkDownloadTask(slot, new InterstitialAdShower(), 3, false));
        TestSupport.runFor(Duration.ofMillis(2900));
        assertTrue(slot.isEnabled());
        TestSupport.runFor(Duration.ofMillis(100));
        assertFalse(slot.isEnabled());

        // An empty id ends with LOAD_FAILED, and a null slot ends with UNAVAILABLE.
        started(new NetworkDownloadTask(new InterstitialSlot(""), new InterstitialAdShower()));
        started(new NetworkDownloadTask(null, new InterstitialAdShower()));
        assertEquals(List.of("failed LOAD_FAILED", "failed UNAVAILABLE"), recorder.events);
    }

    @Test
    public void proxyLoadsThenShowsAndEndsOnClose() {
        NativeExpressAd ad = new NativeExpressAd("native-1", new FrameAdContainer(overlay));
        // Loads the ad, then shows it visible in the overlay; Close reports done and removes its
        // view.
        started(new ProxyDownloadTask(ad, new ConnectOptions()));
        assertEquals(View.VISIBLE, overlay.getChildAt(0).getVisibility());
        AdRecorder.find(overlay, "Close").performClick();
        assertEquals(List.of("done"), recorder.events);
        assertEquals(0, overlay.getChildCount());

        // Same failure rules as the interstitial loader: an empty id, then a null ad.
        started(new ProxyDownloadTask(new NativeExpressAd("", new FrameAdContainer(overlay)), new ConnectOptions()));
        started(new ProxyDownloadTask(null, new ConnectOptions()));
        assertEquals(List.of("done", "failed LOAD_FAILED", "failed UNAVAILABLE"), recorder.events);
    }

    @Test
    public void downloadShowsLoadedAdAndEndsOnClick() {
        NativeExpressAd ad = loadedAd("native-1");
        // Shows the already loaded ad; a tap ends it with done, disables the ad and empties the
        // overlay.
        started(new DownloadTask(ad, new ConnectOptions()));
        AdRecorder.tapAd(overlay);
        assertEquals(List.of("done"), recorder.events);
        assertFalse(ad.isEnabled());
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void simpleIsDoneOnceShownClosesAfterDelayAndIsDisabledWithoutId() {
        NativeExpressAd ad = loadedAd("native-1");
        // Done is reported as soon as the ad shows, yet the view stays until the 4 seconds pass.
        started(new SimpleDownloadTask(ad, new ConnectOptions(), 4));
        assertEquals(List.of("done"), recorder.events);
        assertEquals(1, overlay.getChildCount());
        TestSupport.runFor(Duration.ofSeconds(4));
        assertEquals(0, overlay.getChildCount());

        ConnectOptions options = new ConnectOptions();
        // The constructor alone, never started, marks the options DISABLED when the ad id is
        // empty.
        new SimpleDownloadTask(new NativeExpressAd("", new FrameAdContainer(overlay)), options, 4);
        assertEquals(ConnectOptions.Status.DISABLED, options.getStatus());
    }
}
