// Stand-in for the app's JSON library JsonMap (over Gson): an ordered key/value map that prints as JSON.
package com.json.core;

import java.util.LinkedHashMap;

public class JsonMap extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public String toJsonString() {
        return JsonSerializer.toJsonString(this);
    }
}
