/*
 * Tracks activities through lifecycle callbacks. Created activities join a list in creation order
 * and leave it when destroyed, and the resumed activity is held separately until it pauses or is
 * destroyed. getCurrentActivity returns the resumed activity, else the newest living one, else
 * null. Lifecycle callbacks run on the main thread, which is where the list and the field change.
 */
package com.ooQQQoO.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jaltalor.common.LogUtils;
import com.jaltalor.game.AActivity;
import com.jaltalor.game.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's activities: the resumed one, else the last created one.
 */
public final class AppSession {
    private static final List<Activity> activities = new ArrayList<>();
    private static Activity resumedActivity;

    /**
     * Call this once, from Application.onCreate, before any activity starts. A second call
     * registers a second set of callbacks, and each activity is then added twice.
     */
    public static void track(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Clears only when the paused activity is the one being held, so a late pause of
                // an older activity doesn't wipe out a newer resumed one.
                if (resumedActivity == activity) resumedActivity = null;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Removing on destroy keeps finished activities from being returned later.
                activities.remove(activity);
                if (resumedActivity == activity) resumedActivity = null;
            }
        });
    }

    public static Activity getCurrentActivity() {
        if (resumedActivity != null) return resumedActivity;
        // For example, if A and then B are created and neither is resumed, this returns B; after B
        // is destroyed, it returns A.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static boolean hasActivities() {
        return !activities.isEmpty();
    }

    public static boolean hasResumedActivity() {
        return resumedActivity != null;
    }

    public static void logMessage(String message) {
        LogUtils.d(message);
    }

    public static void trackEvent(String event, boolean important) {
        // Important events log at info level and all others at debug level.
        if (important) LogUtils.i(event);
        else LogUtils.d(event);
    }

    /** Brings the game screen to the front, now or after a short delay. */
    public static void scheduleMainLaunch(boolean delayed) {
        // NEW_TASK is needed because the start comes from the Application context.
        // REORDER_TO_FRONT brings an existing AActivity forward instead of stacking a new one.
        Runnable launch = () -> App.getInstance().startActivity(new Intent(App.getInstance(), AActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        // The delayed form waits 500 ms.
        if (delayed) TaskExecutor.postMainDelayed(launch, 500);
        else TaskExecutor.postMain(launch);
    }
}
