/*
 * Static helpers that send background work to a cached thread pool and main-thread work to one
 * SafeHandler on the main looper. Delays can be given in milliseconds or in seconds.
 */
package com.ooQQQoO.util;

import android.os.Looper;

import com.jaltalor.common.SafeHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work in the background, or on the main thread through {@link SafeHandler}.
 */
public final class TaskExecutor {
    /**
     * A cached pool creates threads as needed and reuses idle ones.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final SafeHandler MAIN = new SafeHandler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void postMain(Runnable task) {
        MAIN.post(task);
    }

    public static void postMainDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void postMainDelayedSeconds(Runnable task, int seconds) {
        // Converts seconds to milliseconds in long arithmetic, e.g. 15 gives 15000, with no int
        // overflow for large values.
        postMainDelayed(task, seconds * 1000L);
    }
}
