// Stand-in for the vivo ad SDK's UnifiedVivoBannerAdListener: banner ad events.
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoBannerAdListener {
    void onAdClick();

    void onAdReady(View view);

    void onAdFailed(VivoAdError error);

    void onAdClose();

    void onAdShow();
}
