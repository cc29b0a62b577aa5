/*
 * Exercises the ad slot classes over the Vivo SDK classes on a screen built by
 * AdRecorder.hostScreen. Each slot gets the shared recorder for both load and state callbacks.
 * settle advances the looper 10 ms so that callbacks queued by load and show run between steps.
 * Tests check the exact callback sequence, each slot's state field, and which views are added to
 * or removed from the overlay.
 */
package com.ads.unified;

import android.view.View;
import android.widget.FrameLayout;

import com.ads.fullscreen.FloatIconAdHandler;
import com.ads.fullscreen.FrameAdContainer;
import com.jaltalor.game.TestSupport;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;

/** The ad slots over the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    private final AdRecorder recorder = new AdRecorder();
    private FrameLayout overlay;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcess();
        overlay = AdRecorder.hostScreen();
    }

    /**
     * Returns the slot itself, so construction and listener wiring fit in one expression.
     */
    private <T extends BaseAdSlot> T listened(T slot) {
        slot.setLoadListener(recorder);
        slot.setStateListener(recorder);
        return slot;
    }

    private static void settle() {
        // Ten milliseconds is enough here for the callbacks queued by load, show and release to
        // run.
        TestSupport.runFor(Duration.ofMillis(10));
    }

    @Test
    public void splashShowsOverTheGameAndClosesOnSkipOrTimeOver() {
        // Runs twice: once closing with the Skip button and once letting the timer run out. Each
        // round uses a new adapter on the same overlay.
        for (String end : new String[]{"Skip", "time over"}) {
            recorder.events.clear();
            VivoSplashAdapter splash = listened(new VivoSplashAdapter("splash-1"));
            splash.setContainer(new FrameAdContainer(overlay));
            splash.load();
            settle();
            splash.show();
            settle();
            // The splash frame is added as the overlay's first child.
            View frame = overlay.getChildAt(0);
            assertEquals(View.VISIBLE, frame.getVisibility());
            assertEquals(List.of("loadRequested", "loadStarted", "loaded", "showRequested", "showStarted", "show"),
                    recorder.events);

            if (end.equals("Skip")) AdRecorder.find(overlay, "Skip").performClick();
            else TestSupport.runFor(Duration.ofSeconds(5));
            // Index 6 is the first event after the six load and show events.
            assertEquals("close", recorder.events.get(6));
            splash.release();
            // release removes the frame, leaving the overlay empty for the next round.
            assertEquals(0, overlay.getChildCount());
        }

        recorder.events.clear();
        // An empty slot id fails the load after it has started, and no show events follow.
        listened(new VivoSplashAdapter("")).load();
        settle();
        assertEquals(List.of("loadRequested", "loadStarted", "loadFailed"), recorder.events);
    }

    @Test
    public void bannerLoadsReadyAndIsDestroyedOnRelease() {
        BannerAd banner = listened(new BannerAd("banner-1"));
        banner.load();
        settle();
        // load ends in READY, and release moves the slot to DESTROYED, which also disables it.
        assertEquals(AdState.READY, banner.state);
        assertTrue(banner.isReady());
        banner.release();
        assertEquals(AdState.DESTROYED, banner.state);
        assertFalse(banner.isEnabled());
    }

    @Test
    public void floatIconShowsOnScreenReportsClickAndCloseAndGoesOnRelease() {
        FloatIconAd icon = listened(new FloatIconAd("icon-1"));
        icon.setController(new FloatIconAdHandler());
        icon.load();
        settle();
        icon.show();
        settle();
        // The icon is attached to the window rather than under the overlay, so searches start from
        // the root view.
        View screen = overlay.getRootView();
        AdRecorder.tapAd(screen);
        AdRecorder.find(screen, "Close").performClick();
        assertEquals(List.of("loadRequested", "loadStarted", "loaded", "showRequested", "showStarted", "show",
                "click", "close"), recorder.events);

        // A second icon shows its AD placeholder too, and release removes it from the screen.
        FloatIconAd second = listened(new FloatIconAd("icon-2"));
        second.setController(new FloatIconAdHandler());
        second.load();
        settle();
        second.show();
        settle();
        assertTrue(AdRecorder.find(screen, "AD") != null);
        second.release();
        assertNull(AdRecorder.find(screen, "AD"));
    }

    @Test
    public void stateRules() throws Exception {
        FloatIconAd icon = listened(new FloatIconAd("icon-1"));
        // show before load has no effect, and the state stays IDLE.
        icon.show();
        assertEquals(AdState.IDLE, icon.state);
        // Reads the slot's private SDK listener so SDK callbacks can be invoked directly.
        UnifiedVivoFloatIconAdListener sdk = (UnifiedVivoFloatIconAdListener) TestSupport.get(icon, FloatIconAd.class, "adListener");
        icon.state = AdState.LOADING;
        // A failure while LOADING gives LOAD_FAILED and reports loadFailed; a failure in
        // PENDING_SHOW gives SHOW_FAILED and reports error.
        sdk.onAdFailed(new VivoAdError(1, "load"));
        assertEquals(AdState.LOAD_FAILED, icon.state);
        icon.state = AdState.PENDING_SHOW;
        sdk.onAdFailed(new VivoAdError(2, "show"));
        assertEquals(AdState.SHOW_FAILED, icon.state);
        sdk.onAdClose();
        // The second close adds nothing, so only one close appears.
        sdk.onAdClose();
        assertEquals(List.of("loadFailed", "error", "close"), recorder.events);
        icon.state = AdState.READY;
        // show from READY moves the slot to PENDING_SHOW.
        icon.show();
        settle();
        assertEquals(AdState.PENDING_SHOW, icon.state);

        InterstitialSlot inter = new InterstitialSlot("inter-1");
        inter.load();
        // Released while its load is pending, the interstitial is still RELEASED after the queued
        // callbacks run.
        inter.release();
        settle();
        assertEquals(AdState.RELEASED, inter.state);

        NativeExpressAd ad = new NativeExpressAd("native-1", new FrameAdContainer(overlay));
        ad.load();
        settle();
        ad.show();
        settle();
        assertEquals(1, overlay.getChildCount());
        ad.release();
        // A second release has no further effect, and show after release neither changes the state
        // nor adds the view back.
        ad.release();
        ad.show();
        settle();
        assertEquals(AdState.RELEASED, ad.state);
        assertEquals(0, overlay.getChildCount());
    }
}
