/*
 * Adds two things to the Unity host activity: an overlay view handed to the SDK layer, and a
 * floating privacy element. onCreate inflates the overlay and adds it on top of the player. onStop
 * marks the overlay for reattachment, and the next onResume removes it and adds it again after the
 * activity has been hidden. A back key press is consumed, and under two device modes it starts the
 * SDK exit flow instead. onDestroy releases the SDK and the dialog before the superclass destroys
 * the player.
 */
package com.jaltalor.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.StringDecoder;
import com.jaltalor.sdk.util.PrivacyDialog;
import com.jaltalor.sdk.util.VivoSdkManager;
import com.ooQQQoO.util.DeviceInfo;
import com.sdk.util.SdkManager;
import com.jaltalor.common.LogUtils;

public class AActivity extends UActivity {
    private final PrivacyDialog privacyDialog = new PrivacyDialog();
    protected View overlayView;//添加的View
    protected boolean needsReattach = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only the back ACTION_DOWN is consumed here. A back ACTION_UP falls through into
                // the default branch and goes to the superclass dispatch.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (DeviceInfo.isModeC || DeviceInfo.isModeB) {
                        VivoSdkManager.exitGame(this);
                    }
                    return true;
                }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @SuppressLint("InflateParams")
    private void addOverlayView() {
        // 1. 通过 LayoutInflater 将自定义 XML 布局加载为 View 实例
        LayoutInflater inflater = LayoutInflater.from(App.getInstance());
        // The view is inflated with a null parent because addViewToPlayer below does the actual
        // placement.
        overlayView = inflater.inflate(R.layout.overlay, null);
        // 2. SDK初始化
        SdkManager.attachView(overlayView);
        // 3. 将该 View 添加到 UnityPlayer 中
        mUnityPlayer.addViewToPlayer(overlayView, false);
    }

    @Override
    protected void onDestroy() {
        // 释放SDK资源
        SdkManager.release();

        privacyDialog.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogUtils.i(StringDecoder.decode(new byte[0], ""));
        super.onPause();
        privacyDialog.hideFloating();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i(StringDecoder.decode(new byte[0], ""));

        // needsReattach is set only in onStop. Removing the view before adding it again keeps the
        // overlay from being added twice to the player.
        if (needsReattach) {
            mUnityPlayer.removeViewFromPlayer(overlayView);
            mUnityPlayer.addViewToPlayer(overlayView, false);
            needsReattach = false;
        }

        // The floating element is shown on every resume and hidden in onPause, so it is visible
        // only while the activity is in the foreground.
        privacyDialog.showFloating();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(StringDecoder.decode(new byte[0], ""));
        needsReattach = true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        LogUtils.i(StringDecoder.decode(new byte[0], "") + requestedOrientation);
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addOverlayView uses mUnityPlayer, which the superclass onCreate creates, so this call
        // must come after super.onCreate.
        addOverlayView();
    }
}
