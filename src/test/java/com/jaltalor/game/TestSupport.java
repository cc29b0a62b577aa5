/*
 * Lets the Robolectric suites start clean and move time: resetProcess returns the static and
 * singleton state of ad config, cipher, session, vivo login and SDK manager to starting values
 * through the reflective get and set, while runFor and waitFor drive the main looper.
 */
package com.jaltalor.game;

import android.os.Looper;

import com.ads.config.AdConfigManager;
import com.ads.config.AdIds;
import com.ads.config.AdResponse;
import com.jaltalor.common.Rc4Cipher;
import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.DeviceInfo;
import com.jaltalor.sdk.util.VivoSdkManager;
import com.sdk.util.SdkManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The app's statics outlive one Robolectric test: each test starts from a fresh process state. */
public final class TestSupport {

    /**
     * A renamed field makes getDeclaredField throw NoSuchFieldException, which fails every test's
     * setUp.
     */
    public static void resetProcess() throws Exception {
        AdConfigManager manager = AdConfigManager.getInstance();
        ((List<?>) get(manager, "listeners")).clear();
        set(manager, "retryCount", 0);
        set(manager, "hasLoaded", false);
        set(manager, "cachedConfig", null);
        set(manager, "currentConfig", new AdResponse());
        set(manager, "mergedAdData", new AdIds());
        AdConfigManager.getAppInfo().configUrl = null;
        AdConfigManager.getAppInfo().mediaId = null;
        Rc4Cipher.defaultKey = "";
        ((List<?>) get(null, AppSession.class, "activities")).clear();
        set(AppSession.class, "resumedActivity", null);
        // These four go to false; popupAllowed, set below, starts as true.
        for (String flag : new String[]{"loginRetryScheduled", "loginPending", "loggedIn", "privacyAgreed"}) {
            set(VivoSdkManager.class, flag, false);
        }
        set(VivoSdkManager.class, "popupAllowed", true);
        DeviceInfo.isModeA = DeviceInfo.isModeB = DeviceInfo.isModeC = false;
        // Release runs last; SdkManagerTest shows it emptying the ad overlay.
        SdkManager.release();
    }

    /** Runs the main looper's tasks due within the given time, as the clock moves on. */
    public static void runFor(Duration duration) {
        // idleFor advances the paused clock and runs each task when its time comes: a task posted
        // for 3000 ms runs once the calls add up to 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Waits for background work (HTTP, executor) to post back, then runs what it posted. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s in all; if done never holds, it returns quietly
        // and the caller's asserts fail instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static Object get(Object target, String name) throws Exception {
        return get(target, target.getClass(), name);
    }

    public static Object get(Object target, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        // A Class as target means a static field, set with a null receiver; fields inherited from
        // a superclass are not found.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target instanceof Class ? null : target, value);
    }
}
