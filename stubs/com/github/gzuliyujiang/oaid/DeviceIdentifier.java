// Stand-in for the Android_CN_OAID library's DeviceIdentifier: no OAID; a GUID kept in SharedPreferences.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceIdentifier {
    private static final String PREFS = "stub_device_identifier";
    private static final String KEY_GUID = "guid";

    private DeviceIdentifier() {
    }

    /** No OAID service here: always "". */
    public static String getOAID(Context context) {
        // The library returns the OAID it cached once its register call has run.
        return "";
    }

    /** A random UUID made on first use and kept in the app's SharedPreferences. */
    public static synchronized String getGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guid = prefs.getString(KEY_GUID, null);
        if (guid == null || guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GUID, guid).commit();
        }
        return guid;
    }
}
