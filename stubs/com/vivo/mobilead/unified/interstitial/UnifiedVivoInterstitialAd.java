// Stand-in for the vivo ad SDK's UnifiedVivoInterstitialAd: delegates to its inner worker "a" held in a private field.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final a ad;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        ad = new a(activity, params, listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        ad.setMediaListener(mediaListener);
    }

    public void loadAd() {
        ad.loadAd();
    }

    public void showAd() {
        ad.showAd();
    }

    public void destroy() {
        ad.destroy();
    }
}
