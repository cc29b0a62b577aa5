/*
 * Loader types; AdLoader uses the type's name as its log tag.
 */
package com.sdk.ads;

public enum ChannelType {
    DOWNLOAD, NETWORK_DOWNLOAD, PROXY_DOWNLOAD, SIMPLE_DOWNLOAD
}
