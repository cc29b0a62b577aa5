/*
 * Global flags for the server's modes, set by AppConfig.apply, plus a check for emulator builds or
 * an attached debugger.
 */
package com.ooQQQoO.util;

import android.os.Build;
import android.os.Debug;

/**
 * The modes the server's config sets (A: plain game, B: login, C: login and ads), and the device check.
 */
public final class DeviceInfo {
    public static boolean isModeA;
    public static boolean isModeB;
    public static boolean isModeC;

    /** An emulator or an attached debugger. */
    public static boolean isSuspicious() {
        // True when the build fingerprint or model contains common emulator strings, or when a
        // debugger is connected.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Debug.isDebuggerConnected();
    }
}
