/*
 * Callbacks for a first config, a changed config, changed ad ids, and status events with a
 * message.
 */
package com.ads.config;

public interface ConfigListener {
    void onConfigLoaded(AdResponse config);

    void onConfigChanged(AdResponse config);

    void onAdDataChanged();

    void onEvent(StatusType statusType, String message);
}
