// Stand-in for the vivo ad SDK's UnifiedVivoSplashAd: a placeholder splash view with Skip that times out 5 s after showing.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.Placeholder;

public class UnifiedVivoSplashAd {
    static final long SHOW_MILLIS = 5000;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private View view;
    private boolean destroyed;
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    /**
     * Requests nothing from a server, unlike the vivo SDK: init state and a non-empty position id
     * alone decide ready or failed.
     */
    public void loadAd() {
        Placeholder.load(params, () -> !destroyed, listener::onAdFailed, () -> {
            view = Placeholder.view(Placeholder.context(activity), 0xFF43A047, "Skip", () -> !destroyed && !finished,
                    this::shown, listener::onAdClick, () -> {
                        finished = true;
                        listener.onAdSkip();
                    });
            listener.onAdReady(view);
        });
    }

    private void shown() {
        listener.onAdShow();
        Placeholder.post(SHOW_MILLIS, () -> {
            if (!destroyed && !finished) {
                finished = true;
                listener.onAdTimeOver();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        Placeholder.remove(view);
        view = null;
    }
}
