/*
 * Checks start-up bookkeeping, the session and executor classes, and the shared helpers in
 * com.jaltalor.common. Each test begins with resetProcess, after which the launch counter reads 1,
 * App is the registered application and no activities are tracked. The tests drive Robolectric's
 * main looper by hand. That way delayed posts, SafeHandler's queue and the hourly permission limit
 * can be checked at exact times.
 */
package com.jaltalor.common;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.jaltalor.game.App;
import com.jaltalor.game.SActivity;
import com.jaltalor.game.TestSupport;
import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.TaskExecutor;
import com.sdk.ads.StringKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start-up bookkeeping and the shared rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcess();
    }

    @Test
    public void startCountsLaunchTracksActivitiesAndRunsTasks() throws Exception {
        // One start of the process counts one launch.
        assertEquals(1, AppUtils.getSavedInt(StringKeys.launchCountKey));
        assertSame(App.getInstance(), AppUtils.getApplication());

        ActivityController<SActivity> first = Robolectric.buildActivity(SActivity.class).setup();
        // While first is resumed it is current, even though second was created later. Once first
        // pauses, second becomes current and none is resumed.
        ActivityController<SActivity> second = Robolectric.buildActivity(SActivity.class).create();
        assertSame(first.get(), AppSession.getCurrentActivity());
        assertTrue(AppSession.hasResumedActivity());
        first.pause();
        assertSame(second.get(), AppSession.getCurrentActivity());
        assertFalse(AppSession.hasResumedActivity());
        second.destroy();
        first.stop().destroy();
        // Destroying both activities empties the tracked set.
        assertFalse(AppSession.hasActivities());

        CountDownLatch background = new CountDownLatch(1);
        TaskExecutor.execute(() -> {
            // Counts down only when the task runs off the main looper, so the await shows that
            // execute uses a background thread.
            if (Looper.myLooper() != Looper.getMainLooper()) background.countDown();
        });
        assertTrue(background.await(5, TimeUnit.SECONDS));

        List<String> order = new ArrayList<>();
        // Posted before the immediate task, yet it runs after it: at 1999 ms only "now" has run,
        // and the last millisecond releases "late".
        TaskExecutor.postMainDelayedSeconds(() -> order.add("late"), 2);
        TaskExecutor.postMain(() -> order.add("now"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(List.of("now"), order);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("now", "late"), order);
    }

    @Test
    public void safeHandlerQueuesUntilRunThenUnlinks() {
        // SafeHandler keeps its own linked list behind the sentinel queueHead, with the newest
        // entry first.
        SafeHandler handler = new SafeHandler(Looper.getMainLooper());
        Runnable a = () -> { };
        Runnable b = () -> { };
        handler.post(a);
        handler.postDelayed(b, 1000);
        // b, posted last, sits right after the head, and a follows it.
        assertSame(b, handler.queueHead.next.runnable);
        assertSame(a, handler.queueHead.next.next.runnable);

        // idle runs only the task that is due, a, which is then unlinked; b waits out its 1000 ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(b, handler.queueHead.next.runnable);
        assertNull(handler.queueHead.next.next);
        // After one more second b has run, and only the head is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(handler.queueHead.next);
    }

    @Test
    public void permissionsAreAskedAtMostOnceAnHour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first request goes out with code 7, though the call returns false.
        assertFalse(PermissionUtils.requestPermissions(activity, 7));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A second request within the hour is held back, so the last recorded code stays 7.
        assertFalse(PermissionUtils.requestPermissions(activity, 8));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Moving the stored time back one hour and 1 ms makes the next request due, so code 9 is
        // sent.
        App.getInstance().getSharedPreferences(App.getInstance().getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong(PermissionUtils.lastRequestKey, System.currentTimeMillis() - 60 * 60 * 1000 - 1).apply();
        PermissionUtils.requestPermissions(activity, 9);
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void stringUtilsParseAndCopy() {
        assertEquals(42, StringUtils.parseIntSafe("42"));
        // parseIntSafe gives 0 for a non-numeric string, and parseIntOrDefault gives the default
        // for null.
        assertEquals(0, StringUtils.parseIntSafe("4x"));
        assertEquals(-1, StringUtils.parseIntOrDefault(null, -1));
        String[] source = {"a", "b"};
        assertArrayEquals(source, StringUtils.copyArray(source));
        // copyArray returns a new array with equal contents, and an empty array for null.
        assertNotSame(source, StringUtils.copyArray(source));
        assertEquals(0, StringUtils.copyArray(null).length);
        // joinArray concatenates with no separator and gives "" for null.
        assertEquals("", StringUtils.joinArray(null));
        assertEquals("ab", StringUtils.joinArray(source));
    }

    @Test
    public void appUtilsFilesPreferencesAndJson() {
        // readFile returns null for a missing file and for an empty one. It adds a newline after
        // each line it reads back.
        assertNull(AppUtils.readFile("none.json"));
        AppUtils.writeFile("", "empty.json");
        assertNull(AppUtils.readFile("empty.json"));
        AppUtils.writeFile("{\"a\":1}\n{\"b\":2}", "two.json");
        assertEquals("{\"a\":1}\n{\"b\":2}\n", AppUtils.readFile("two.json"));

        // Unset keys read as "" and false, and increment starts from 0, so two calls give 2.
        assertEquals("", AppUtils.getString("k"));
        AppUtils.putString("k", "v");
        assertEquals("v", AppUtils.getString("k"));
        assertFalse(AppUtils.getBoolean("flag"));
        AppUtils.putBoolean("flag", true);
        assertTrue(AppUtils.getBoolean("flag"));
        AppUtils.increment("n");
        AppUtils.increment("n");
        assertEquals(2, AppUtils.getSavedInt("n"));

        // fromJson returns null for empty input and matches field names exactly. first_name fills
        // firstName only through fromJsonWithNaming with the flag set.
        assertNull(AppUtils.fromJson("", Pair.class));
        assertEquals("x", AppUtils.fromJsonWithNaming("{\"first_name\":\"x\"}", Pair.class, true).firstName);
        assertNull(AppUtils.fromJson("{\"first_name\":\"x\"}", Pair.class).firstName);
    }

    /**
     * Target type for the JSON checks; its one field name differs from the JSON key first_name.
     */
    static class Pair {
        String firstName;
    }
}
