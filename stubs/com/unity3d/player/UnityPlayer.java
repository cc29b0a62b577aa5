// Stand-in for Unity's UnityPlayer: a plain game surface (solid colour, centred word telling the state).
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private final TextView stateText;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        setBackgroundColor(Color.rgb(20, 40, 70));
        setFocusable(true);
        setFocusableInTouchMode(true);
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        stateText.setTextSize(32f);
        stateText.setGravity(Gravity.CENTER);
        stateText.setText("Game");
        addView(stateText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Every input event is dropped and reported as handled, unlike Unity, where the player passes
     * it on to the engine.
     */
    public boolean injectEvent(KeyEvent event) {
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        return true;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    /**
     * Only the label changes, unlike Unity, where pause also halts the game's player loop.
     */
    public void pause() {
        stateText.setText("Game paused");
    }

    public void resume() {
        stateText.setText("Game");
    }

    public void destroy() {
        stateText.setText("Game ended");
    }

    public void lowMemory() {
    }

    public void newIntent(Intent intent) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** Adds the view on top of the game, full size. */
    public void addViewToPlayer(View view, boolean requestFocus) {
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (requestFocus) view.requestFocus();
    }

    public void removeViewFromPlayer(View view) {
        if (view != null && view.getParent() == this) removeView(view);
    }
}
