// Stand-in for the vivo ad SDK's VivoAdManager: initialises the SDK when the config carries a media id.
package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public final class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private volatile boolean initialized;
    private volatile Context context;

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Calls back synchronously; the outcome of the latest call decides {@link #isInitialized()}. */
    public void init(Context context, VAdConfig config, VInitCallback callback) {
        String mediaId = config == null ? null : config.getMediaId();
        initialized = mediaId != null && !mediaId.isEmpty();
        if (initialized) {
            this.context = context;
        }
        if (callback == null) {
            return;
        }
        if (initialized) {
            callback.suceess();
        } else {
            callback.failed(new VivoAdError(402000, "media id is empty"));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The context given to the last successful init, or null. */
    public Context getContext() {
        return context;
    }
}
