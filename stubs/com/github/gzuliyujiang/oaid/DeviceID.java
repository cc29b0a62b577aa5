// Stand-in for the Android_CN_OAID library's DeviceID: no OAID service is present here.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    /** No OAID provider on this device: always false. */
    public static boolean supportedOAID(Context context) {
        // The library instead checks for the device maker's OAID provider.
        return false;
    }
}
