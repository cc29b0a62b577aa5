/*
 * Provides null-tolerant view helpers and exposes two shared ViewStrategy marker instances.
 */
package com.jaltalor.common;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public interface ViewStrategy {}

    public static final ViewStrategy goneStrategy = GoneStrategy.INSTANCE;
    public static final ViewStrategy invisibleStrategy = InvisibleStrategy.INSTANCE;

    public static void setGone(View view) {
        if (view != null) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

    public static void removeAllChildren(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
    }
}
