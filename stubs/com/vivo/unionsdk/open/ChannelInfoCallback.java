// Stand-in for the vivo account SDK's ChannelInfoCallback: receives the channel string (may be null).
package com.vivo.unionsdk.open;

@FunctionalInterface
public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
