// Stand-in for the app's JSON library JsonSerializer (over Gson): objects to JSON text.
package com.json.core;

import com.google.gson.Gson;

public final class JsonSerializer {
    private static final Gson GSON = new Gson();

    private JsonSerializer() {
    }

    public static String toJsonString(Object value) {
        return GSON.toJson(value);
    }
}
