/*
 * The base for loaders that run one ad step and report through a single Listener. onDone, or
 * onFailed with an Outcome, ends the step, while the other callbacks report exposure, finish and
 * clicks. Subclasses implement start and cancel.
 */
package com.network.connect;

import com.sdk.ads.ChannelType;

/**
 * 广告加载器：加载、展示一个广告位，结束时通知监听器
 */
public abstract class AdLoader {

    public enum Outcome {
        UNAVAILABLE, LOAD_FAILED, SHOW_FAILED
    }

    public interface Listener {
        void onDone(AdLoader loader);

        void onFailed(AdLoader loader, Outcome outcome);

        void onExposure(AdLoader loader);

        void onFinish(AdLoader loader);

        void onClicked(AdLoader loader);
    }

    protected final ChannelType type;
    protected final String tag;
    /** Seconds after the show at which the loader closes its ad; none when not positive. */
    protected final int autoCloseDelay;
    protected final boolean loopCount;
    protected Listener listener;

    public AdLoader(ChannelType type, int timeout, boolean loopCount) {
        this.type = type;
        // The type name plus a space, e.g. "DOWNLOAD ", used as a prefix for log lines.
        this.tag = type + " ";
        // The timeout argument is stored as the auto-close delay.
        this.autoCloseDelay = timeout;
        this.loopCount = loopCount;
    }

    /**
     * Holds one listener; a new call replaces the old one.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public abstract void cancel();
}
