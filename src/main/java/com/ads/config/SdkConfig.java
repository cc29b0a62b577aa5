/*
 * Holds the config URL, the media id and the two policy page URLs, with getters only for the last
 * two.
 */
package com.ads.config;

/** The app's settings from its asset config. */
public class SdkConfig {
    public String configUrl;
    public String mediaId;
    public String protocolUrl;
    public String privacyUrl;

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
