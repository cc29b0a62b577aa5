/*
 * Drives the vivo union SDK's privacy step, account login and exit through shared static volatile
 * flags. prepareSdk and applyPrivacyPolicy post initAfterConsent to the main thread while
 * privacyAgreed is false; it registers callbacks, which sets privacyAgreed, and then starts login.
 * Account callbacks update popupAllowed, loginPending and loggedIn, and after a logout or cancel
 * they schedule one login retry five seconds later, which runs only if popupAllowed is still true.
 * applyPrivacyPolicy waits for a resumed activity and loaded config, then derives popupAllowed
 * from the feature level and saved launch count.
 */
package com.jaltalor.sdk.util;

import android.app.Activity;
import android.widget.Toast;

import com.StringDecoder;
import com.ads.config.AdConfigManager;
import com.ads.config.AppConfig;
import com.sdk.ads.StringKeys;
import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.DeviceInfo;
import com.ooQQQoO.util.TaskExecutor;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.common.AppUtils;
import com.jaltalor.common.LogUtils;
import com.jaltalor.game.App;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public final class VivoSdkManager {

    /**
     * Starts true; the delayed retry and applyPrivacyPolicy's init step both read it, and a
     * successful login sets it false.
     */
    private static volatile boolean popupAllowed = true;
    private static volatile boolean loginRetryScheduled;
    /**
     * Set when a login call starts and cleared by every account callback, so a second login cannot
     * begin while one is in progress.
     */
    private static volatile boolean loginPending;
    private static volatile boolean loggedIn;
    private static volatile boolean privacyAgreed;

    private static void initAfterConsent() {
        registerSdkCallbacks();
        login();
    }

    /**
     * Registers the SDK callbacks and starts login on the main thread,
     * unless that has already been done.
     */
    public static void prepareSdk() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + privacyAgreed);
        // privacyAgreed only turns true once the posted task runs, so two calls before then both
        // post initAfterConsent.
        if (!privacyAgreed) {
            popupAllowed = true;
            TaskExecutor.postMain(() -> initAfterConsent());
        }
    }

    public static void exitGame(Activity activity) {
        // Nothing happens in mode A or before a successful login.
        if (DeviceInfo.isModeA || !loggedIn) return;
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                // Confirming kills the whole process at once, without running further activity
                // lifecycle callbacks.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    private static void registerSdkCallbacks() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        // Set before the SDK calls, so later prepareSdk or applyPrivacyPolicy calls do not post
        // init again.
        privacyAgreed = true;
        VivoUnionSDK.onPrivacyAgreed(App.getInstance());
        VivoUnionSDK.getChannelInfo(channelStr -> {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + channelStr);
            // A null channel is reported as an empty string.
            Analytics.reportChannel(channelStr == null ? "" : channelStr);
        });
        VivoUnionSDK.registerAccountCallback(AppSession.getCurrentActivity(), new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                // popupAllowed turns false, so any retry still waiting does nothing when it fires.
                popupAllowed = false;
                loginPending = false;
                loggedIn = true;
                // The auth token is masked so it never reaches the log.
                LogUtils.i(StringDecoder.decode(new byte[]{}, "") + userName
                        + StringDecoder.decode(new byte[]{}, "") + openId
                        + StringDecoder.decode(new byte[]{}, "") + (authToken == null ? "null" : "***"));
            }

            @Override
            public void onVivoAccountLogout(int retCode) {
                popupAllowed = true;
                loginPending = false;
                loggedIn = false;
                // loggedIn is cleared before the retry, so the retried login call is not skipped
                // by its guard.
                retryLogin();
                LogUtils.i(StringDecoder.decode(new byte[]{}, "") + retCode);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                popupAllowed = true;
                loginPending = false;
                retryLogin();
                LogUtils.i(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    private static void scheduleLoginRetry() {
        LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
        // While a retry waits, further calls are ignored; the task clears the flag first, so a
        // later cancel or logout can schedule a new retry.
        if (!loginRetryScheduled) {
            // Retries login after five seconds if the popup is still allowed.
            TaskExecutor.postMainDelayed(() -> {
                loginRetryScheduled = false;
                if (popupAllowed) {
                    login();
                }
            }, 5_000L);
            loginRetryScheduled = true;
        }
    }

    public static void applyPrivacyPolicy() {
        boolean isActivityResumed = AppSession.hasResumedActivity();
        boolean configLoaded = AdConfigManager.isLoaded();
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + isActivityResumed
                + StringDecoder.decode(new byte[]{}, "") + configLoaded);
        // When either condition is missing, nothing changes and no init is posted.
        if (!isActivityResumed || !configLoaded) return;

        int featureLevel = AppConfig.FeatureToggle.featureLevel;
        int launchCount = AppUtils.getSavedInt(StringKeys.launchCountKey);
        // Example: level 1 with launchCount 1 gives false and with 3 gives true; level 2 always
        // gives false, level 0 true, and any other level leaves popupAllowed as it was.
        if (featureLevel == 2) {
            popupAllowed = false;
        } else if (featureLevel == 1) {
            popupAllowed = launchCount > 1;
        } else if (featureLevel == 0) {
            popupAllowed = true;
        }

        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + featureLevel
                + StringDecoder.decode(new byte[]{}, "") + launchCount
                + StringDecoder.decode(new byte[]{}, "") + popupAllowed
                + StringDecoder.decode(new byte[]{}, "") + privacyAgreed);

        if (!popupAllowed) {
            // The toast appears only on a first launch (count 0 or 1) while the popup is not
            // allowed.
            if (launchCount <= 1) {
                TaskExecutor.postMain(() -> Toast.makeText(App.getInstance(),
                        StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_LONG).show());
            }
        }
        // Init is posted only when the popup is allowed and the privacy step has not run yet.
        if (popupAllowed && !privacyAgreed) {
            TaskExecutor.postMain(() -> initAfterConsent());
        }
    }

    private static void login() {
        // Skips when already logged in, when a login is in progress or in mode A; the result
        // arrives through the account callbacks registered earlier.
        if (!loggedIn && !loginPending && !DeviceInfo.isModeA) {
            loginPending = true;
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
            VivoUnionSDK.login(AppSession.getCurrentActivity());
        }
    }

    /**
     * Package-private entry used by the account callbacks to schedule the delayed retry.
     */
    static void retryLogin() {
        scheduleLoginRetry();
    }
}
