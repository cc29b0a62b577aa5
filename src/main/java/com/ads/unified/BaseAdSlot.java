/*
 * Holds the state shared by every ad slot: its id, an AdState, listener pairs for loading and
 * showing, and a guard that reports close only once. Subclasses implement load and release and
 * move the state. The default listeners do nothing, so subclasses can call them before any
 * listener is set.
 */
package com.ads.unified;

import android.text.TextUtils;

import com.ads.config.AdConfigManager;
import com.data.model.ResponseData;

/**
 * One ad position: its state, and the listeners for its load and show steps.
 */
public abstract class BaseAdSlot {

    public interface LoadListener {
        void onLoaded(String slotId);

        void onLoadFailed(String slotId);

        default void onLoadRequested(String slotId) {
        }

        default void onLoadStarted(String slotId) {
        }
    }

    public interface StateListener {
        void onShow(String slotId);

        void onClick(String slotId);

        void onClose(String slotId);

        void onError(String slotId);

        default void onExposure(String slotId) {
        }

        default void onFinish(String slotId) {
        }

        default void onShowRequested(String slotId) {
        }

        default void onShowStarted(String slotId) {
        }
    }

    public final String slotId;
    protected AdState state = AdState.IDLE;
    /**
     * Set by the first handleClose so later close events don't reach the listener again; nothing
     * here resets it.
     */
    protected boolean closeHandled;
    protected final String slotInfo;
    protected final String slotType;
    protected String extra = "";
    protected boolean slotVisible;
    /**
     * A no-op default, so subclasses call loadListener without a null check. The optional
     * callbacks are default methods in the interface.
     */
    protected LoadListener loadListener = new LoadListener() {
        @Override
        public void onLoaded(String slotId) {
        }

        @Override
        public void onLoadFailed(String slotId) {
        }
    };
    protected StateListener stateListener = new StateListener() {
        @Override
        public void onShow(String slotId) {
        }

        @Override
        public void onClick(String slotId) {
        }

        @Override
        public void onClose(String slotId) {
        }

        @Override
        public void onError(String slotId) {
        }
    };

    public BaseAdSlot(String slotId) {
        this.slotId = slotId;
        slotInfo = slotId;
        // The runtime class's simple name, e.g. "NativeExpressAd" for that subclass.
        slotType = getClass().getSimpleName();
    }

    public void setLoadListener(LoadListener loadListener) {
        // Replaces the previous listener; only one is held at a time.
        this.loadListener = loadListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public abstract void load();

    public abstract void release();

    public void close() {
        // Closing is the same as releasing; each subclass decides what release frees.
        release();
    }

    public boolean isReady() {
        // Both READY and LOADED count as ready, so a subclass may use either state to mark a
        // loaded ad.
        return state == AdState.READY || state == AdState.LOADED;
    }

    public boolean isEnabled() {
        // An empty or null id, or a released or destroyed slot, is never enabled.
        return !TextUtils.isEmpty(slotId) && state != AdState.RELEASED && state != AdState.DESTROYED;
    }

    /** Whether the current config asks to pull the player back after an ad click. */
    public boolean shouldIntercept() {
        // Reads the current config on each call. The result of getCurrentConfig is used without a
        // null check, and a null data gives false.
        ResponseData data = AdConfigManager.getCurrentConfig().data;
        return data != null && data.intercept;
    }

    protected void handleClose() {
        // For example, two close callbacks from the SDK reach onClose only once.
        if (closeHandled) return;
        closeHandled = true;
        stateListener.onClose(slotId);
    }

    protected void showRetryPrompt() {
        // The retry prompt reaches the state listener as onError.
        stateListener.onError(slotId);
    }
}
