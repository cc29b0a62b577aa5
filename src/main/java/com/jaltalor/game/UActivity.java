/*
 * Hosts a UnityPlayer as the whole content view and forwards lifecycle, configuration, window
 * focus, memory and input events to it. onCreate passes one intent extra through
 * processIntentExtra and writes the result back, then creates the player. Every forwarding method
 * relies on mUnityPlayer having been set in onCreate. When Unity unloads, the task moves to the
 * back; when Unity quits, the process is killed.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.NonNull;

import com.StringDecoder;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class UActivity extends Activity implements IUnityPlayerLifecycleEvents {

    public UnityPlayer mUnityPlayer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to the player here. Down and up events reach it
        // through onKeyDown and onKeyUp after the superclass dispatch.
        switch (event.getAction()) {
            case KeyEvent.ACTION_MULTIPLE:
                return mUnityPlayer.injectEvent(event);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 子类可在此处理 intent 参数
        String extra = intent.getStringExtra(StringDecoder.decode(new byte[0], ""));
        // The extra is read, transformed and stored back under the same decoded key, so later
        // reads of the activity intent see the processed value.
        extra = processIntentExtra(extra);
        intent.putExtra(StringDecoder.decode(new byte[0], ""), extra);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /**
     * The default returns its input unchanged, which is null when the extra is absent.
     */
    protected String processIntentExtra(String extra) {
        return extra;
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed before super.onDestroy. In AActivity this happens after the SDK
        // and dialog are released.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the RUNNING_CRITICAL level is passed on as low memory, and other trim levels are
        // ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // This ends the whole application process, not only this activity.
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replace the current intent with the new one and pass it on to the player.
        setIntent(intent);
        // The player receives the same intent that getIntent now returns.
        mUnityPlayer.newIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
