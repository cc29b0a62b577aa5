/*
 * The contract for showing a loaded interstitial: a callback to fire when it can't be shown, a
 * readiness check, and exposure tracking.
 */
package com.ads.fullscreen;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

public interface InterstitialAdHandler {
    void setCallback(AdCallbackHolder.AdCallback callback);

    void resetCallback();

    void clearCallback();

    boolean isAdReady();

    void postLoaded(UnifiedVivoInterstitialAd ad);

    void onAdExposed(UnifiedVivoInterstitialAd ad);
}
