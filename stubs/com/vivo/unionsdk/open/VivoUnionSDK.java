// Stand-in for the vivo account SDK's VivoUnionSDK: a local guest login, no channel, and a plain exit dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class VivoUnionSDK {

    /** What the next login() answers. Only tests set this; it goes back to GUEST after each login. */
    public enum LoginAnswer { GUEST, CANCEL, LOGOUT }

    public static volatile LoginAnswer nextLoginAnswer = LoginAnswer.GUEST;

    private static final String GUEST_OPEN_ID = UUID.randomUUID().toString();
    private static volatile VivoAccountCallback accountCallback;

    private VivoUnionSDK() {
    }

    /** Nothing to start locally once the player agrees. */
    public static void onPrivacyAgreed(Context context) {
    }

    /** No channel here: answers null. */
    public static void getChannelInfo(ChannelInfoCallback callback) {
        if (callback != null) callback.onReadResult(null);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * The answer comes with no sign-in screen, posted to the main thread, unlike the vivo account
     * SDK, which asks the player to log in.
     */
    public static void login(Activity activity) {
        LoginAnswer answer = nextLoginAnswer;
        nextLoginAnswer = LoginAnswer.GUEST;
        final VivoAccountCallback cb = accountCallback;
        if (cb == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            switch (answer == null ? LoginAnswer.GUEST : answer) {
                case CANCEL:
                    cb.onVivoAccountLoginCancel();
                    break;
                case LOGOUT:
                    cb.onVivoAccountLogout(-1);
                    break;
                default:
                    cb.onVivoAccountLogin("guest", GUEST_OPEN_ID, UUID.randomUUID().toString());
                    break;
            }
        });
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        if (activity == null || callback == null) return;
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (d, w) -> callback.onExitCancel())
                .show();
    }
}
