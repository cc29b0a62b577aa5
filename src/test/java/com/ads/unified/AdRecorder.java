/*
 * Serves the ad slot tests as both listener and screen helper. Every load, state and loader
 * callback appends one word to events, so tests compare whole sequences. hostScreen gives a
 * resumed activity whose content is an empty FrameLayout, with the Vivo ad SDK initialised as in
 * mode C. find walks a view tree depth first to locate a text, and tapAd uses it to click the
 * parent of the label AD.
 */
package com.ads.unified;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.config.AdConfigManager;
import com.jaltalor.sdk.util.VivoAdInitializer;
import com.network.connect.AdLoader;
import com.ooQQQoO.util.DeviceInfo;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Records what slots and loaders report, and hosts their ads on a screen. */
public class AdRecorder implements BaseAdSlot.LoadListener, BaseAdSlot.StateListener, AdLoader.Listener {
    public final List<String> events = new ArrayList<>();

    /** A resumed screen with an empty overlay, and the ad SDK initialised as mode C does it. */
    public static FrameLayout hostScreen() {
        // Both are set before initIfAllowed, so it runs with a media id and in mode C.
        AdConfigManager.getAppInfo().mediaId = "media-1";
        DeviceInfo.isModeC = true;
        VivoAdInitializer.initIfAllowed();
        // setup() takes the activity through create, start and resume before the overlay is set as
        // its content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout overlay = new FrameLayout(activity);
        activity.setContentView(overlay);
        return overlay;
    }

    /** The view showing the word, anywhere under root; null when none. */
    public static TextView find(View root, String word) {
        // contentEquals compares characters, since getText returns a CharSequence that may be
        // styled rather than a String.
        if (root instanceof TextView && word.contentEquals(((TextView) root).getText())) return (TextView) root;
        // Searches depth first, children in index order, and the first match wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the ad placeholder under root. */
    public static void tapAd(View root) {
        ((View) find(root, "AD").getParent()).performClick();
    }

    /**
     * Each callback appends a fixed word and ignores the slot id, so events from several slots
     * share one list.
     */
    @Override public void onLoaded(String slotId) { events.add("loaded"); }
    @Override public void onLoadFailed(String slotId) { events.add("loadFailed"); }
    @Override public void onLoadRequested(String slotId) { events.add("loadRequested"); }
    @Override public void onLoadStarted(String slotId) { events.add("loadStarted"); }
    @Override public void onShow(String slotId) { events.add("show"); }
    @Override public void onClick(String slotId) { events.add("click"); }
    @Override public void onClose(String slotId) { events.add("close"); }
    @Override public void onError(String slotId) { events.add("error"); }
    @Override public void onShowRequested(String slotId) { events.add("showRequested"); }
    @Override public void onShowStarted(String slotId) { events.add("showStarted"); }
    @Override public void onDone(AdLoader loader) { events.add("done"); }
    /**
     * Only loader failures carry detail, with the outcome appended after "failed".
     */
    @Override public void onFailed(AdLoader loader, AdLoader.Outcome outcome) { events.add("failed " + outcome); }
    @Override public void onExposure(AdLoader loader) { events.add("exposure"); }
    @Override public void onFinish(AdLoader loader) { events.add("finish"); }
    @Override public void onClicked(AdLoader loader) { events.add("clicked"); }
}
