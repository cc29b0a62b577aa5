// Stand-in for the vivo ad SDK's UnifiedVivoFloatIconAd: a small placeholder icon laid over an activity.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.Placeholder;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd {
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private View icon;
    private boolean ready;
    private boolean destroyed;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    /**
     * Requests nothing from a server, unlike the vivo SDK; init state and position id alone decide
     * readiness.
     */
    public void loadAd() {
        Placeholder.load(params, () -> !destroyed, listener::onAdFailed, () -> {
            ready = true;
            listener.onAdReady();
        });
    }

    /** Adds the icon to the activity's content at (x, y) pixels; onAdShow follows once it is attached. */
    public void showAd(Activity activity, int x, int y) {
        if (destroyed || icon != null) {
            return;
        }
        if (!ready || activity == null || activity.isFinishing()) {
            listener.onAdFailed(new VivoAdError(402003, "ad not ready or no activity"));
            return;
        }
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        icon = Placeholder.view(activity, 0xFFFB8C00, "Close", () -> !destroyed,
                listener::onAdShow, listener::onAdClick, () -> {
                    Placeholder.remove(icon);
                    listener.onAdClose();
                });
        icon.setX(x);
        icon.setY(y);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(icon, new ViewGroup.LayoutParams(size, size));
    }

    public void destroy() {
        destroyed = true;
        Placeholder.remove(icon);
        icon = null;
    }
}
