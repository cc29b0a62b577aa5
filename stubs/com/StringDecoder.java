// Stand-in for the app's string-obfuscation decoder (com.StringDecoder): it decodes nothing. The
// bytes are returned as they stand, read as UTF-8 text; the key is unused. Strings the app hid this
// way stay as they are (the callers pass empty arrays, so they come out empty here).
package com;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] bytes, String key) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
