// Stand-in for the FloatingX control (IFxControl): shows one floating view over the current activity.
package com.floatview.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ooQQQoO.util.AppSession;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.helper.oQoOQOo_2;

public final class FloatingControl {
    private final oQoOQOo_2 config;
    private View view;

    FloatingControl(oQoOQOo_2 config) {
        this.config = config;
    }

    oQoOQOo_2 getConfig() {
        return config;
    }

    /** Inflates the layout once and adds it over the current activity's content; nothing without an activity. */
    public void show() {
        Activity activity = AppSession.getCurrentActivity();
        if (activity == null || activity.getWindow() == null) {
            log("show skipped: no current activity");
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        ViewGroup container = content instanceof FrameLayout
                ? (ViewGroup) content : (ViewGroup) activity.getWindow().getDecorView();
        if (view == null) {
            Context ctx = config.getContext() != null ? config.getContext() : activity;
            view = LayoutInflater.from(ctx).inflate(config.getLayoutId(), container, false);
        }
        if (view.getParent() == container) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        FxGravity gravity = config.getGravity();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity.value);
        int x = Math.round(config.getOffsetX());
        int y = Math.round(config.getOffsetY());
        if (gravity.isRight()) lp.rightMargin = x; else lp.leftMargin = x;
        if (gravity.isBottom()) lp.bottomMargin = y; else lp.topMargin = y;
        // Added once at fixed margins with no touch handling, so unlike a FloatingX window it
        // cannot be dragged or snapped to an edge.
        container.addView(view, lp);
        log("shown over " + activity.getClass().getSimpleName());
    }

    /** The inflated view, or null before show(). */
    public View getView() {
        return view;
    }

    /** Removes the view and uninstalls this control's tag. */
    public void cancel() {
        removeView();
        FloatingManager.uninstall(this);
    }

    void removeView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void log(String msg) {
        if (config.isDebug()) Log.d("FloatingX", config.getTag() + ": " + msg);
    }
}
