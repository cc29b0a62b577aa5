/*
 * Ready means an activity exists and no ad has been exposed yet. postLoaded checks this on the
 * main thread, and onAdExposed records the shown ad, so a later load fires the callback instead of
 * showing.
 */
package com.ads.fullscreen;

import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.TaskExecutor;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

/**
 * Shows a loaded interstitial on the main thread; fires its callback when it can't.
 */
public class InterstitialAdShower extends AdCallbackHolder implements InterstitialAdHandler {
    private UnifiedVivoInterstitialAd exposedAd;

    @Override
    public void resetCallback() {
        // Clears the exposed ad so the next loaded ad can show; the callback itself stays set.
        exposedAd = null;
    }

    @Override
    public boolean isAdReady() {
        return AppSession.getCurrentActivity() != null && exposedAd == null;
    }

    @Override
    public void postLoaded(UnifiedVivoInterstitialAd ad) {
        TaskExecutor.postMain(() -> {
            // The check runs inside the posted task, so the state at run time decides.
            if (isAdReady()) ad.showAd();
            else fireCallback();
        });
    }

    @Override
    public void onAdExposed(UnifiedVivoInterstitialAd ad) {
        exposedAd = ad;
    }
}
