/*
 * Offers null-tolerant helpers for parsing ints, copying string arrays and joining arrays with
 * decoded delimiters.
 */
package com.jaltalor.common;

import com.StringDecoder;

import java.util.Arrays;

public final class StringUtils {


    /**
     * 辅助方法：安全解析字符串为整型，失败时返回 0
     */
    public static int parseIntSafe(String value) {
        return parseIntOrDefault(value, 0);
    }

    public static String[] copyArray(String[] source) {
        // Null gives an empty array. Otherwise the copy is shallow and shares the same String
        // elements.
        if (source == null) {
            return new String[0];
        }
        return Arrays.copyOf(source, source.length);
    }

    public static String joinArray(String[] array) {
        if (array == null) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        // The joined elements are placed between a decoded prefix and suffix and separated by a
        // decoded delimiter.
        return StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), array) + StringDecoder.decode(new byte[]{}, "");
    }

    public static int parseIntOrDefault(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }


}
