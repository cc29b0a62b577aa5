/*
 * Collects runtime permissions that are not yet granted and asks for them at most once per hour.
 * requestPermissions clears the shared pending list, runs checkAndAddPermission for each wanted
 * permission, then requests whatever was queued. It records the request time in the package
 * preference file, so AppUtils must already hold the application.
 */
package com.jaltalor.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    static final String lastRequestKey = StringDecoder.decode(new byte[]{}, "");
    /**
     * Shared static state: checkAndAddPermission fills this list and each requestPermissions call
     * clears it.
     */
    static List<String> pendingPermissions = new ArrayList<>();

    /**
     * Returns true when the permission is held, or below Android 6 where permissions are granted
     * at install. Otherwise it queues the permission and returns false.
     */
    public static boolean checkAndAddPermission(Activity curActivity, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (curActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(permission);
        } else {
            return true;
        }
        return false;
    }

    public static boolean requestPermissions(Activity activity, int permissionRequestCode) {
        SharedPreferences sharedPreferences =
                AppUtils.getApplication()
                        .getSharedPreferences(
                                AppUtils.getApplication().getPackageName(), Context.MODE_PRIVATE);
        long lastTime = sharedPreferences.getLong(lastRequestKey, 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        pendingPermissions.clear();

        checkAndAddPermission(activity, StringDecoder.decode(new byte[]{}, ""));
        // This permission is checked only below API 29.
        if (Build.VERSION.SDK_INT < 29) {
            checkAndAddPermission(
                    activity, StringDecoder.decode(new byte[]{}, ""));
        }

        checkAndAddPermission(activity,  StringDecoder.decode(new byte[]{}, ""));
        checkAndAddPermission(
                activity, StringDecoder.decode(new byte[]{}, ""));

        checkAndAddPermission(
            activity,  StringDecoder.decode(new byte[]{}, ""));
        checkAndAddPermission(activity,  StringDecoder.decode(new byte[]{}, ""));
        checkAndAddPermission(
                activity,  StringDecoder.decode(new byte[]{}, ""));

        if (!pendingPermissions.isEmpty()) {
            long curTime = System.currentTimeMillis();
            // Requests are throttled to one per hour (3,600,000 ms). For example, 30 minutes after
            // the last prompt the method returns false without prompting or updating the stored
            // time.
            if (curTime - lastTime < 1000 * 60 * 60) {
                return false;
            } else {
                sharedPreferences.edit().putLong(lastRequestKey, curTime).apply();
            }
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            activity.requestPermissions(permissions, permissionRequestCode);
            // Returns false even after prompting, because the grant result arrives later through
            // the activity. The method returns true only when every check found the permission
            // already granted.
            return false;
        }
        return true;
    }
}
