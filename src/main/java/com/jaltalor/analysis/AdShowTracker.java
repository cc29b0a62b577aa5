/*
 * Keeps a persistent interstitial show count in preferences through AppUtils.increment.
 */
package com.jaltalor.analysis;

import com.jaltalor.common.AppUtils;
import com.sdk.ads.StringKeys;

public final class AdShowTracker {

    /** Counts the interstitial shows. */
    public static void recordShow() {
        AppUtils.increment(StringKeys.KEY_INTERSTITIAL_SHOWS);
    }
}
