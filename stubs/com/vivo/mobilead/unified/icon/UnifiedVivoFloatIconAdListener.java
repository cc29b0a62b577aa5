// Stand-in for the vivo ad SDK's UnifiedVivoFloatIconAdListener: float icon ad events.
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoFloatIconAdListener {
    void onAdClick();

    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdClose();

    void onAdShow();
}
