/*
 * Tests the game activity AActivity, the floating privacy button it installs, and WActivity, the
 * page that policy links open. Lifecycle steps are driven through ActivityController. They are
 * read back through three things: the text of the player's first child, the overlay's parent, and
 * SdkManager's static overlay field. Mode and login flags are set on static fields to switch on
 * the exit dialog and the floating button.
 */
package com.jaltalor.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ads.config.AdConfigManager;
import com.floatview.core.FloatingManager;
import com.ooQQQoO.util.DeviceInfo;
import com.sdk.util.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game screen, its floating privacy button, and the policy page its links open. */
@RunWith(RobolectricTestRunner.class)
public class AActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcess();
    }

    /**
     * The player's first child is a TextView whose text follows the lifecycle: Game, Game paused,
     * Game ended.
     */
    private static String playerWord(AActivity activity) {
        return ((TextView) activity.mUnityPlayer.getChildAt(0)).getText().toString();
    }

    @Test
    public void playerFillsScreenWithOverlayAndFollowsLifecycle() throws Exception {
        ActivityController<AActivity> controller = Robolectric.buildActivity(AActivity.class).setup();
        AActivity activity = controller.get();
        // The player is the content view's first child and hosts the overlay, which is also
        // published in SdkManager's static field.
        assertSame(activity.mUnityPlayer, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity.mUnityPlayer, activity.overlayView.getParent());
        assertSame(activity.overlayView, TestSupport.get(null, SdkManager.class, "overlay"));
        assertEquals("Game", playerWord(activity));

        controller.pause();
        assertEquals("Game paused", playerWord(activity));
        // After a full stop and restart, the overlay is back under the player and needsReattach is
        // cleared.
        controller.stop().restart().start().resume();
        assertEquals("Game", playerWord(activity));
        assertSame(activity.mUnityPlayer, activity.overlayView.getParent());
        assertFalse(activity.needsReattach);

        // Touch and key input are all consumed by the activity.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "x", 0, 0)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        controller.pause().stop().destroy();
        assertEquals("Game ended", playerWord(activity));
        // Destroy clears SdkManager's overlay reference.
        assertNull(TestSupport.get(null, SdkManager.class, "overlay"));
    }

    @Test
    public void backAsksToExitOnlyWhenLoggedInModeBOrC() throws Exception {
        AActivity activity = Robolectric.buildActivity(AActivity.class).setup().get();
        // Without mode B and login, back shows no exit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        DeviceInfo.isModeB = true;
        TestSupport.set(com.jaltalor.sdk.util.VivoSdkManager.class, "loggedIn", true);
        // With both flags set, back is consumed and opens the exit dialog. Confirming kills the
        // process once one posted millisecond has run.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        android.app.AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.runFor(Duration.ofMillis(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void floatingButtonOpensPrivacyDialogAndHidesOnPauseInModeB() {
        DeviceInfo.isModeB = true;
        AdConfigManager.getAppInfo().privacyUrl = "https://policy.test/privacy";
        ActivityController<AActivity> controller = Robolectric.buildActivity(AActivity.class).setup();
        // The floating button is installed under an empty id and attached to the window when the
        // activity starts.
        View floating = FloatingManager.control("").getView();
        assertTrue(floating.isAttachedToWindow());
        assertEquals(View.VISIBLE, floating.getVisibility());
        // The button is hidden on pause and shown again on resume.
        controller.pause();
        assertEquals(View.GONE, floating.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, floating.getVisibility());

        floating.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content_text);
        Spanned text = (Spanned) content.getText();
        String privacy = controller.get().getString(R.string.privacy_name);
        // The link's clickable span is looked up at the first character of the privacy name in the
        // dialog text.
        int start = text.toString().indexOf(privacy);
        assertTrue(text.toString().contains(controller.get().getString(R.string.protocol_name)));
        text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(content);
        // Tapping the privacy link starts WActivity with the configured privacy URL as its extra.
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://policy.test/privacy", page.getStringExtra(""));
        // The confirm button dismisses the dialog.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());

        floating.performClick();
        // Destroying the activity while the dialog is open dismisses it, detaches the button and
        // uninstalls it.
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(floating.isAttachedToWindow());
        assertFalse(FloatingManager.isInstalled(""));
    }

    @Test
    public void policyPageShowsTheLinkOrCloses() {
        // The URL travels under the same extra key that the privacy link uses.
        Intent intent = new Intent().putExtra("", "https://policy.test/protocol");
        WActivity page = Robolectric.buildActivity(WActivity.class, intent).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://policy.test/protocol", shadowOf(web).getLastLoadedUrl());

        // Started without that extra, the page finishes at once.
        assertTrue(Robolectric.buildActivity(WActivity.class).setup().get().isFinishing());
    }
}
