// Stand-in for the vivo ad SDK's UnifiedVivoNativeExpressAd: loads a VivoNativeExpressView holding a placeholder ad.
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.Placeholder;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;
    private VivoNativeExpressView view;
    private boolean destroyed;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Requests nothing from a server, unlike the vivo SDK; the ready view is a fixed coloured
     * placeholder.
     */
    public void loadAd() {
        Placeholder.load(params, () -> !destroyed, listener::onAdFailed, () -> {
            view = new VivoNativeExpressView(Placeholder.context(activity), () -> !destroyed, listener);
            listener.onAdReady(view);
        });
    }

    public void destroy() {
        destroyed = true;
        Placeholder.remove(view);
        view = null;
    }
}
