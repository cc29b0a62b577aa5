/*
 * Copies the server's switches into global static state. apply sets the three mode flags in
 * DeviceInfo and the login popup level, FeatureToggle stores and reads the consent flag in
 * preferences, and FloatingConfig gives the floating button's side, gravity and offsets in pixels.
 */
package com.ads.config;

import com.data.model.ResponseData;
import com.jaltalor.common.AppUtils;
import com.jaltalor.game.App;
import com.ooQQQoO.util.DeviceInfo;
import com.petterp.floatingx.assist.FxAdsorbDirection;
import com.petterp.floatingx.assist.FxGravity;
import com.sdk.ads.StringKeys;

public final class AppConfig {

    /** Takes the modes and the feature level from the server's switches. */
    public static void apply(AdResponse config) {
        // A null config or a null data turns all three modes off and sets the level to 0.
        ResponseData data = config == null ? null : config.data;
        String mode = data == null ? null : data.mode;
        // Exactly one flag is true for "A", "B" or "C"; any other mode clears all three.
        DeviceInfo.isModeA = "A".equals(mode);
        DeviceInfo.isModeB = "B".equals(mode);
        DeviceInfo.isModeC = "C".equals(mode);
        FeatureToggle.featureLevel = data == null ? 0 : data.featureLevel;
    }

    /** The user's consent, and the login popup policy. */
    public static final class FeatureToggle {
        public static int featureLevel;

        public static void applyFeatureFlag() {
            // Records consent as given; isFeatureEnabled reads the same key back.
            AppUtils.putBoolean(StringKeys.KEY_CONSENT, true);
        }

        public static boolean isFeatureEnabled() {
            return AppUtils.getBoolean(StringKeys.KEY_CONSENT);
        }
    }

    /** Where the floating privacy button sits. */
    public static final class FloatingConfig {
        public static FxAdsorbDirection adsorbDirection = FxAdsorbDirection.LEFT_OR_RIGHT;
        public static FxGravity gravity = FxGravity.RIGHT_OR_CENTER;

        public static float getPrimaryOffset() {
            // Converts 80 dp to pixels against the App instance, so App.onCreate must have run
            // first.
            return AppUtils.dpToPx(App.getInstance(), 80);
        }

        public static float getSecondaryOffset() {
            return AppUtils.dpToPx(App.getInstance(), 8);
        }
    }
}
