/*
 * Sends messages to Android's Log under one fixed tag at five levels. The Throwable form logs the
 * throwable's text together with its stack trace.
 */
package com.jaltalor.common;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "Game";

    public static void d(String msg) { Log.d(TAG, msg); }

    public static void i(String msg) { Log.i(TAG, msg); }

    public static void w(String msg) { Log.w(TAG, msg); }

    public static void v(String msg) { Log.v(TAG, msg); }

    public static void e(String msg) { Log.e(TAG, msg); }

    public static void e(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
}
