/*
 * Keeps at most one callback. fireCallback runs it when one is set and does nothing otherwise, and
 * clearCallback drops it.
 */
package com.ads.fullscreen;

/** Holds one callback and fires it. */
public class AdCallbackHolder {

    public interface AdCallback {
        void onEvent();
    }

    private AdCallback callback;

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }

    protected void fireCallback() {
        if (callback != null) callback.onEvent();
    }
}
