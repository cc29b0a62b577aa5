/*
 * Extends ApiResponse with the ad ids. copy deep-copies through Gson, and isDataEqual compares the
 * inherited data switches with another ResponseData by their JSON.
 */
package com.ads.config;

import com.data.model.ResponseData;
import com.google.gson.Gson;
import com.jaltalor.common.ApiResponse;

/** The config server's answer: its switches and its ad ids. */
public class AdResponse extends ApiResponse {
    /**
     * Starts as an empty AdIds rather than null.
     */
    public AdIds adData = new AdIds();

    public AdResponse copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), AdResponse.class);
    }

    public boolean isDataEqual(ResponseData other) {
        Gson gson = new Gson();
        // A null data and a null other both serialize to "null", so they count as equal.
        return gson.toJson(data).equals(gson.toJson(other));
    }
}
