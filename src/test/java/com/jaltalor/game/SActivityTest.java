/*
 * Tests SActivity, the launcher screen that asks for consent before the game starts. It shows a
 * notice first; after two seconds the agreement dialog appears, with the protocol and privacy
 * names as coloured clickable links. Confirming stores consent, registers the SDK config listener,
 * logs in, starts AActivity and finishes. Cancelling shows a toast and finishes without consent.
 * When consent is already stored, a start skips the dialog and opens the game after two seconds.
 */
package com.jaltalor.game;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ads.config.AdConfigManager;
import com.ads.config.AppConfig;
import com.sdk.util.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The consent screen, started as Android starts the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcess();
    }

    /** The README's start command: prints what the launch screen shows. */
    @Test
    public void launchScreen() {
        // The manifest's launcher intent must resolve to SActivity, so the screen starts here as a
        // device would start it.
        Intent launch = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        assertEquals(SActivity.class.getName(), launch.getComponent().getClassName());
        SActivity activity = Robolectric.buildActivity(SActivity.class, launch).setup().get();
        TextView notice = activity.findViewById(R.id.notice_view);
        View agreement = activity.findViewById(R.id.agreement_dialog);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(View.GONE, agreement.getVisibility());
        // The printed lines are what the start command shows.
        System.out.println("Launch screen: " + notice.getText());

        // Two seconds bring up the agreement dialog.
        TestSupport.runFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, agreement.getVisibility());
        TextView content = activity.findViewById(R.id.agreement_content);
        Spanned text = (Spanned) content.getText();
        int linkColor = activity.getColor(R.color.link_color);
        // Each link label carries the link colour and exactly one clickable span at its first
        // character.
        for (int label : new int[]{R.string.protocol_name, R.string.privacy_name}) {
            int start = text.toString().indexOf(activity.getString(label));
            assertTrue(start >= 0);
            assertEquals(linkColor, text.getSpans(start, start + 1, ForegroundColorSpan.class)[0].getForegroundColor());
            assertEquals(1, text.getSpans(start, start + 1, ClickableSpan.class).length);
        }
        System.out.println("After 2 s: " + text + " [" + ((Button) activity.findViewById(R.id.btn_cancel)).getText()
                + "] [" + ((Button) activity.findViewById(R.id.btn_confirm)).getText() + "]");
    }

    @Test
    public void agreeKeepsConsentStartsSdkAndOpensGame() throws Exception {
        SActivity activity = Robolectric.buildActivity(SActivity.class).setup().get();
        // Waits for the dialog to appear before tapping confirm.
        TestSupport.runFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btn_confirm).performClick();
        // 100 ms lets the work posted after the tap run.
        TestSupport.runFor(Duration.ofMillis(100));

        // Confirming sets the feature flag, adds SdkManager.configListener to AdConfigManager's
        // listeners, marks the Vivo SDK as logged in, starts AActivity and finishes.
        assertTrue(AppConfig.FeatureToggle.isFeatureEnabled());
        assertTrue(((List<?>) getListeners()).contains(SdkManager.configListener));
        assertTrue((Boolean) TestSupport.get(null, com.jaltalor.sdk.util.VivoSdkManager.class, "loggedIn"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineShowsToastAndCloses() {
        SActivity activity = Robolectric.buildActivity(SActivity.class).setup().get();
        TestSupport.runFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btn_cancel).performClick();

        assertEquals(activity.getString(R.string.decline_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Declining leaves the feature flag off.
        assertFalse(AppConfig.FeatureToggle.isFeatureEnabled());
    }

    @Test
    public void laterStartWithConsentOpensGameAfterTwoSeconds() {
        // Consent is recorded before the start, as after an earlier agreement.
        AppConfig.FeatureToggle.applyFeatureFlag();
        SActivity activity = Robolectric.buildActivity(SActivity.class).setup().get();
        // At 1900 ms nothing has started. By 2100 ms the game has started and the dialog was never
        // shown.
        TestSupport.runFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestSupport.runFor(Duration.ofMillis(200));
        assertEquals(View.GONE, activity.findViewById(R.id.agreement_dialog).getVisibility());
        assertEquals(AActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads AdConfigManager's private listeners field and turns a reflection failure into a test
     * failure.
     */
    private static Object getListeners() {
        try {
            return TestSupport.get(AdConfigManager.getInstance(), "listeners");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
