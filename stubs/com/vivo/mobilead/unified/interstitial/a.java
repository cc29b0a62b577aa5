// Stand-in for the vivo ad SDK's interstitial worker "a": loads the ad and shows a placeholder in a Dialog.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.Placeholder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class a extends InterstitialBase {
    private final Activity activity;
    private final AdParams params;
    private MediaListener mediaListener; // kept for callers; the placeholder plays no video, so it is never called
    private Dialog dialog;
    private boolean ready;
    private boolean destroyed;

    public a(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(listener);
        this.activity = activity;
        this.params = params;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Requests nothing from a server, unlike the vivo SDK; showAd then opens a plain coloured
     * Dialog instead of a served ad.
     */
    public void loadAd() {
        Placeholder.load(params, () -> !destroyed, listener::onAdFailed, () -> {
            ready = true;
            listener.onAdReady();
        });
    }

    public void showAd() {
        if (destroyed || dialog != null) {
            return;
        }
        if (!ready || activity == null || activity.isFinishing()) {
            listener.onAdFailed(new VivoAdError(402003, "ad not ready or no activity"));
            return;
        }
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(Placeholder.view(activity, 0xFF8E24AA, "Close", () -> !destroyed,
                listener::onAdShow, listener::onAdClick, () -> {
                    dialog.dismiss();
                    listener.onAdClose();
                }));
        dialog.show();
    }

    public void destroy() {
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
