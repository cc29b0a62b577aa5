/*
 * An AdLoader that wraps one NativeExpressAd together with its ConnectOptions; cancel closes that
 * ad.
 */
package com.network.connect;

import com.ads.fullscreen.ConnectOptions;
import com.ads.unified.NativeExpressAd;
import com.sdk.ads.ChannelType;

/** A loader over a native express ad. */
public abstract class BaseConnectStage extends AdLoader {
    protected final NativeExpressAd connector;
    /**
     * Public so that SdkManager.begin can read the status and skip DISABLED loaders.
     */
    public final ConnectOptions options;

    public BaseConnectStage(ChannelType type, NativeExpressAd ad, ConnectOptions options, int timeout, boolean loopCount) {
        super(type, timeout, loopCount);
        this.connector = ad;
        this.options = options;
    }

    @Override
    public void cancel() {
        // Closing releases the ad, because BaseAdSlot.close calls release.
        if (connector != null) connector.close();
    }
}
