/*
 * Creates its frame lazily on the first attachView and keeps it until destroy. Because destroy
 * clears the frame, a later attachView builds a fresh one.
 */
package com.ads.fullscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame in the overlay that holds one ad view: hidden until the ad is shown, removed on destroy.
 */
public class FrameAdContainer {
    private final ViewGroup parent;
    private FrameLayout frame;

    public FrameAdContainer(ViewGroup parent) {
        this.parent = parent;
    }

    public void attachView(View adView) {
        if (frame == null) {
            // Each container has one full-size frame, and later calls add more views to that same
            // frame. INVISIBLE keeps the frame laid out but unseen until onAdShown.
            frame = new FrameLayout(parent.getContext());
            frame.setVisibility(View.INVISIBLE);
            parent.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        frame.addView(adView);
    }

    public void onAdShown(View adView) {
        // Ignores the view argument. A call before attachView or after destroy does nothing.
        if (frame != null) frame.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        if (frame != null) {
            // Removing the frame also takes the ad views inside it off the overlay.
            parent.removeView(frame);
            frame = null;
        }
    }
}
