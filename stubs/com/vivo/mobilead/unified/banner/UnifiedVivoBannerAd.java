// Stand-in for the vivo ad SDK's UnifiedVivoBannerAd: loads a placeholder banner view and reports its events.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.Placeholder;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View view;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Requests nothing from a server, unlike the vivo SDK: init state and position id alone decide
     * the result.
     */
    public void loadAd() {
        Placeholder.load(params, () -> !destroyed, listener::onAdFailed, () -> {
            view = Placeholder.view(Placeholder.context(activity), 0xFF1E88E5, "Close", () -> !destroyed,
                    listener::onAdShow, listener::onAdClick, listener::onAdClose);
            listener.onAdReady(view);
        });
    }

    public void destroy() {
        destroyed = true;
        Placeholder.remove(view);
        view = null;
    }
}
