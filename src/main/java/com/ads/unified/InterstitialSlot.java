/*
 * An interstitial slot over VivoInterstitialAdBase; its attachAd only calls loadAd on the given
 * ad.
 */
package com.ads.unified;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

public class InterstitialSlot extends VivoInterstitialAdBase {

    public InterstitialSlot(String adId) {
        super(adId, "InterstitialSlot ");
    }

    @Override
    protected void attachAd(UnifiedVivoInterstitialAd ad) {
        ad.loadAd();
    }
}
