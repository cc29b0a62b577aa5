/*
 * Implements the RC4 stream cipher with Base64 wrapping for strings. initState runs the key
 * schedule, and crypt generates the keystream and XORs it into the data. Since XOR undoes itself,
 * crypt serves for both encryption and decryption. The public methods return null for null text,
 * or for a null or empty key.
 */
package com.jaltalor.common;

import android.util.Base64;

import com.StringDecoder;

import java.io.UnsupportedEncodingException;

public class Rc4Cipher {

    public static String defaultKey = StringDecoder.decode(new byte[]{}, "");

    private static byte[] initState(String key) {
        byte[] keyBytes = key.getBytes();
        byte[] s = new byte[256];

        // Key schedule: start from the identity permutation 0..255, then swap each entry with one
        // picked from a running sum of key bytes, cycling through the key.
        for (int i = 0; i < 256; i++) {
            s[i] = (byte) i;
        }

        if (keyBytes.length == 0) {
            return null;
        }

        int j = 0;
        for (int i = 0, keyIndex = 0; i < 256; i++, keyIndex++) {
            keyIndex %= keyBytes.length;
            // Masking with 0xff treats the signed bytes as unsigned, so byte -1 counts as 255 in
            // the sum.
            j = (j + (keyBytes[keyIndex] & 0xff) + (s[i] & 0xff)) & 0xff;

            byte temp = s[i];
            s[i] = s[j];
            s[j] = temp;
        }

        return s;
    }

    private static byte[] crypt(byte[] data, String key) {
        // The state is rebuilt from the key on every call, so each message starts at the beginning
        // of the keystream, and the same key always yields the same keystream.
        byte[] s = initState(key);
        byte[] output = new byte[data.length];

        int i = 0, j = 0;

        for (int n = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + (s[i] & 0xff)) & 0xff;

            // 交换 s[i], s[j]
            byte temp = s[i];
            s[i] = s[j];
            s[j] = temp;

            // 获取密钥字节
            int k = ((s[i] & 0xff) + (s[j] & 0xff)) & 0xff;
            // XORs the selected permutation byte into the data byte, so output has the same length
            // as the input.
            output[n] = (byte) (s[k] ^ data[n]);
        }

        return output;
    }

    public static byte[] encryptToBytes(String plainText, String key, String charset) throws UnsupportedEncodingException {
        if (plainText == null || key == null || key.isEmpty()) {
            return null;
        }

        // Without a charset, the platform default encoding is used. decryptBase64 needs the same
        // charset to get the original text back.
        byte[] inputData = charset == null || charset.isEmpty()
                ? plainText.getBytes()
                : plainText.getBytes(charset);

        return crypt(inputData, key);
    }

    public static String encryptBase64(String plainText, String key, String charset) throws UnsupportedEncodingException {
        if (plainText == null || key == null || key.isEmpty()) {
            return null;
        }
        byte[] encrypted = encryptToBytes(plainText, key, charset);
        // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline. decode accepts
        // such output back.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static String decryptBase64(String base64Text, String key, String charset) throws UnsupportedEncodingException {
        if (base64Text == null || key == null || key.isEmpty()) {
            return null;
        }
        byte[] encryptedData = Base64.decode(base64Text, Base64.DEFAULT);
        byte[] decrypted = crypt(encryptedData, key);
        return charset == null || charset.isEmpty() ? new String(decrypted) : new String(decrypted, charset);
    }
}
