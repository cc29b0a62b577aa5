// Stand-in for the vivo ad SDK's interstitial worker base class: it holds the app's listener in a declared field.
package com.vivo.mobilead.unified.interstitial;

public abstract class InterstitialBase {
    protected final UnifiedVivoInterstitialAdListener listener;

    protected InterstitialBase(UnifiedVivoInterstitialAdListener listener) {
        this.listener = listener;
    }
}
