/*
 * Holds the five ad position ids as plain public strings. copy makes a deep copy through a Gson
 * round trip, merge overlays another set field by field, and isEqual and isEmpty compare or test
 * all five ids together.
 */
package com.ads.config;

import android.text.TextUtils;

import com.google.gson.Gson;

public class AdIds {
    public String splashId;
    public String bannerId;
    public String floatIconId;
    public String interstitialId;
    public String nativeId;

    /**
     * The JSON round trip builds a new object with the same field values, so later changes to the
     * copy never reach this one.
     */
    public AdIds copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), AdIds.class);
    }

    /** The non-empty ids of the other win. */
    public void merge(AdIds other) {
        // A null other leaves every id as it was. Empty or null ids in other never overwrite, e.g.
        // other.bannerId "" keeps this bannerId.
        if (other == null) return;
        if (!TextUtils.isEmpty(other.splashId)) splashId = other.splashId;
        if (!TextUtils.isEmpty(other.bannerId)) bannerId = other.bannerId;
        if (!TextUtils.isEmpty(other.floatIconId)) floatIconId = other.floatIconId;
        if (!TextUtils.isEmpty(other.interstitialId)) interstitialId = other.interstitialId;
        if (!TextUtils.isEmpty(other.nativeId)) nativeId = other.nativeId;
    }

    public boolean isEqual(AdIds other) {
        // Compares the Gson JSON of both objects, so they are equal when all five fields match,
        // with nulls matching nulls.
        return other != null && new Gson().toJson(this).equals(new Gson().toJson(other));
    }

    /**
     * True only when every id is null or empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(splashId) && TextUtils.isEmpty(bannerId) && TextUtils.isEmpty(floatIconId)
                && TextUtils.isEmpty(interstitialId) && TextUtils.isEmpty(nativeId);
    }
}
