/*
 * Drives the remote config loader against a local MockWebServer whose answers are sealed with
 * Rc4Cipher under the same key the loader is given. Each test resets the process, points the
 * config URL at the server and registers one listener that appends every callback to events, so
 * assertions can compare the exact callback order. Failed answers are followed through the main
 * looper's scheduled tasks: retryScheduled polls until a delayed task exists, and retryFired then
 * advances five seconds so that task runs. Request counts on the server show how many attempts
 * were made.
 */
package com.ads.config;

import android.os.Looper;

import com.jaltalor.common.AppUtils;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.game.App;
import com.jaltalor.game.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The remote configuration, answered by a local server. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    private static final String KEY = "test-key";
    private final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because the waits below poll its size while callbacks append to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Each callback becomes one word: loaded or changed with the config's mode, adData, or the
     * status name. A test can then see both which callbacks fired and in what order.
     */
    private final ConfigListener recorder = new ConfigListener() {
        @Override
        public void onConfigLoaded(AdResponse config) {
            events.add("loaded " + config.data.mode);
        }

        @Override
        public void onConfigChanged(AdResponse config) {
            events.add("changed " + config.data.mode);
        }

        @Override
        public void onAdDataChanged() {
            events.add("adData");
        }

        @Override
        public void onEvent(StatusType statusType, String message) {
            events.add(statusType.name());
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcess();
        server.start();
        // answer() seals bodies with the same KEY, so the loader opens them with this default.
        Rc4Cipher.defaultKey = KEY;
        AdConfigManager.getAppInfo().configUrl = server.url("/config").toString();
        AdConfigManager.addListener(recorder);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one sealed answer. MockWebServer serves queued answers in order, one per request, so
     * tests that queue several set the outcome of each attempt in turn.
     */
    private void answer(String json) throws Exception {
        server.enqueue(new MockResponse().setBody(Rc4Cipher.encryptBase64(json, KEY, "")));
    }

    /**
     * Builds a minimal answer. For config(200, "C", "splash-1") the body is
     * {"code":200,"data":{"mode":"C","featureLevel":1},"adData":{"splashId":"splash-1"}}.
     */
    private static String config(int code, String mode, String splashId) {
        return "{\"code\":" + code + ",\"data\":{\"mode\":\"" + mode + "\",\"featureLevel\":1},"
                + "\"adData\":{\"splashId\":\"" + splashId + "\"}}";
    }

    /**
     * Returns once at least count callbacks are recorded; more may have arrived, so callers follow
     * with an exact list check.
     */
    private void awaitEvents(int count) throws InterruptedException {
        TestSupport.waitFor(() -> events.size() >= count);
    }

    /** Waits for the retry that a failed answer schedules. */
    private boolean retryScheduled() throws InterruptedException {
        // A next scheduled time above zero means the main looper holds a delayed task, which in
        // these tests is the retry after a failed answer.
        TestSupport.waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        // Read again after the wait, so the result reflects the looper even when waitFor gives up.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0;
    }

    /** Waits for the retry, and lets its five seconds pass. */
    private boolean retryFired() throws InterruptedException {
        boolean scheduled = retryScheduled();
        // Five seconds is the retry delay these tests rely on; advancing by it runs the retry
        // request.
        TestSupport.runFor(Duration.ofSeconds(5));
        return scheduled;
    }

    @Test
    public void initPostsEncryptedRequestAndKeepsTheAnsweredConfig() throws Exception {
        answer(config(200, "C", "splash-1"));
        App.getInstance().initSdk();
        awaitEvents(1);

        // The request body is sealed too. Opening it with KEY shows the app's version name among
        // the posted fields.
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(Rc4Cipher.decryptBase64(body, KEY, "").contains(AppUtils.getVersionName()));
        assertFalse(AdConfigManager.getGuid().isEmpty());
        assertTrue(AdConfigManager.isRegistered());
        // A first successful load reports loaded only, with no changed or adData callback.
        assertEquals(List.of("loaded C"), events);
        assertTrue(AdConfigManager.isLoaded());
        assertEquals("C", AdConfigManager.getCurrentConfig().data.mode);
        assertEquals("splash-1", AdConfigManager.getMergedAdData().splashId);
    }

    @Test
    public void afterARetryANewConfigIsReportedAsChangedWithNewAdData() throws Exception {
        // The first attempt gets 102 and the retry gets 200. The test expects CODE_102, then the
        // retried config reported as changed, then adData for the new splash id.
        answer(config(102, "B", ""));
        answer(config(200, "C", "splash-2"));
        AdConfigManager.init();
        assertTrue(retryFired());
        awaitEvents(3);
        assertEquals(List.of("CODE_102", "changed C", "adData"), events);
        assertEquals("splash-2", AdConfigManager.getMergedAdData().splashId);
    }

    @Test
    public void eachFailureIsReportedAndRetriedFiveTimesAtMost() throws Exception {
        // Six failing answers cover the first attempt plus five retries.
        for (int i = 0; i < 6; i++) answer(config(102, "B", ""));
        AdConfigManager.init();
        for (int i = 0; i < 5; i++) assertTrue(retryFired());
        // After the fifth retry fails, no sixth is scheduled, so the server sees exactly six
        // requests.
        assertFalse(retryFired());
        assertEquals(6, server.getRequestCount());
        // Only the first failure produces an event; the failing retries add none.
        assertEquals(List.of("CODE_102"), events);
    }

    @Test
    public void statusOfEachAnswer() throws Exception {
        // Each pair is an answer and the status expected for it: codes 103 and 7, a body that is
        // not sealed, HTTP 500, and a blank default key with nothing queued.
        String[][] cases = {{"103", "CODE_103"}, {"7", "UNKNOWN_ERROR"}, {"garbled", "PARSE_ERROR"},
                {"500", "NETWORK_ERROR"}, {"nokey", "NETWORK_ERROR"}};
        for (String[] c : cases) {
            // Each case starts from a fresh process, so the URL, key and listener are set again as
            // in setUp.
            TestSupport.resetProcess();
            AdConfigManager.getAppInfo().configUrl = server.url("/config").toString();
            Rc4Cipher.defaultKey = c[0].equals("nokey") ? "" : KEY;
            AdConfigManager.addListener(recorder);
            events.clear();
            if (c[0].equals("garbled")) server.enqueue(new MockResponse().setBody("%%garbled%%"));
            else if (c[0].equals("500")) server.enqueue(new MockResponse().setResponseCode(500));
            else if (!c[0].equals("nokey")) answer(config(Integer.parseInt(c[0]), "B", ""));
            AdConfigManager.init();
            awaitEvents(1);
            assertEquals(c[0], List.of(c[1]), events);
            // Every one of these failures schedules a retry, unlike code 300 below.
            assertTrue(c[0], retryScheduled());
        }
    }

    @Test
    public void code300IsReportedWithoutRetry() throws Exception {
        // Code 300 is reported but ends the cycle: no retry runs after five seconds, and only one
        // request is made.
        answer(config(300, "B", ""));
        AdConfigManager.init();
        awaitEvents(1);
        assertEquals(List.of("CODE_300"), events);
        assertFalse(retryFired());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void suspiciousDeviceSendsNothingAndReportsSuccess() throws Exception {
        // An emulator-style fingerprint makes init skip the request entirely, yet it still reports
        // SUCCESS and counts as loaded.
        ShadowBuild.setFingerprint("generic/sdk/emulator");
        AdConfigManager.init();
        TestSupport.runFor(Duration.ofMillis(1));
        assertEquals(List.of("SUCCESS"), events);
        assertTrue(AdConfigManager.isLoaded());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void adIdsMergeAndCipherEdgeCases() throws Exception {
        AdIds ids = new AdIds();
        ids.splashId = "s";
        ids.bannerId = "b";
        AdIds other = new AdIds();
        other.bannerId = "b2";
        other.nativeId = "n2";
        other.splashId = "";
        // merge copies only non-empty fields from other. bannerId becomes b2 and nativeId becomes
        // n2, while the empty splashId leaves s in place; merging null changes nothing.
        ids.merge(other);
        ids.merge(null);
        assertEquals("s", ids.splashId);
        assertEquals("b2", ids.bannerId);
        assertEquals("n2", ids.nativeId);
        // isEqual compares field values: a copy equals its source, while other differs in
        // splashId.
        assertTrue(ids.isEqual(ids.copy()));
        assertFalse(ids.isEqual(other));
        assertTrue(new AdIds().isEmpty());
        assertFalse(ids.isEmpty());

        // A round trip returns the original text with either charset argument. A blank key makes
        // both encrypt and decrypt return null.
        String sealed = Rc4Cipher.encryptBase64("{\"code\":200}", KEY, "");
        assertEquals("{\"code\":200}", Rc4Cipher.decryptBase64(sealed, KEY, ""));
        assertEquals("{\"code\":200}", Rc4Cipher.decryptBase64(sealed, KEY, "UTF-8"));
        assertNull(Rc4Cipher.encryptBase64("x", "", ""));
        assertNull(Rc4Cipher.decryptBase64(sealed, "", ""));
    }
}
