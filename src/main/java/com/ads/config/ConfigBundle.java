/*
 * Pairs the app's settings with its own ad ids, and both are non-null by default.
 */
package com.ads.config;

/** The asset config: the app's settings and its own ad ids. */
public class ConfigBundle {
    public SdkConfig appData = new SdkConfig();
    public AdIds adData = new AdIds();
}
