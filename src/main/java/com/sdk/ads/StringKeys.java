/*
 * Fixed preference keys, shared so that writers and readers such as AppUtils.putBoolean and
 * getBoolean use the same name.
 */
package com.sdk.ads;

/** Keys of the values the app keeps in its preferences. */
public final class StringKeys {
    public static final String KEY_GUID = "guid";
    public static final String KEY_REGISTER_FLAG = "register_flag";
    public static final String launchCountKey = "launch_count";
    public static final String KEY_CONSENT = "consent";
    public static final String KEY_INTERSTITIAL_SHOWS = "interstitial_shows";
}
