/*
 * Writes each event as one log line, with the slot id or kind, the event and any detail joined by
 * spaces, e.g. "ad 123 CLICK". Events and channels log at info level and errors at warning level.
 */
package com.jaltalor.analysis;

import com.jaltalor.common.LogUtils;

/** Ad and channel events; no stats server is known, so they go to the log. */
public final class Analytics {

    public static void report(String slotId, AdEvent event) {
        LogUtils.i("ad " + slotId + " " + event);
    }

    public static void reportError(String slotId, AdEvent event, String detail) {
        LogUtils.w("ad " + slotId + " " + event + " " + detail);
    }

    public static void report(AdKind kind, AdEvent event) {
        LogUtils.i("ad " + kind + " " + event);
    }

    public static void reportChannel(String channel) {
        LogUtils.i("channel " + channel);
    }
}
