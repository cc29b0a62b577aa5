/*
 * Shows a float icon ad on the current activity and logs when the icon loads and when it closes.
 */
package com.ads.fullscreen;

import android.app.Activity;

import com.jaltalor.common.AppUtils;
import com.jaltalor.common.LogUtils;
import com.ooQQQoO.util.AppSession;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;

/** Puts the float icon on the current screen. */
public class FloatIconAdHandler {

    public void showFloatIcon(UnifiedVivoFloatIconAd ad) {
        Activity activity = AppSession.getCurrentActivity();
        // Places the icon at 16 dp and 120 dp converted to pixels. getCurrentActivity returns null
        // when no activity exists.
        ad.showAd(activity, AppUtils.dpToPx(activity, 16), AppUtils.dpToPx(activity, 120));
    }

    public void onAdLoaded(UnifiedVivoFloatIconAd ad) {
        LogUtils.d("float icon up");
    }

    public void onAdClosed() {
        LogUtils.d("float icon gone");
    }
}
