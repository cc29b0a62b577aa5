/*
 * Keeps a static Application reference and routes file, preference, package-info and JSON helpers
 * through it. setApplication must run first. Most methods dereference the stored application
 * directly, while the preference helpers do nothing or return false, an empty string or 0 while it
 * is null. Files live in the app's internal files directory, and preferences live in one private
 * file named after the package. The default and fallback file helpers pass fixed decoded names to
 * readFile and writeFile.
 */
package com.jaltalor.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.StringDecoder;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class AppUtils {
    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * A null argument is only logged, so any application stored earlier stays in place.
     */
    public static void setApplication(Application application) {
        if (application == null) {
            Log.e(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
        } else {
            AppUtils.application = application;
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }


    public static String readFile(String fileName) {
        BufferedReader reader = null;
        try {
            File currentFile = new File(application.getFilesDir(), fileName);
            // A missing file gives null, just as a read error does, so callers cannot tell the two
            // apart.
            if (!currentFile.exists()) {
                return null;
            }
            reader = new BufferedReader(new FileReader(currentFile));
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing newline, so a file lacking a final newline comes back
                // with one added, and an empty file yields an empty string.
                result.append(line).append("\n");
            }
            return result.toString();
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
        return null;
    }

    public static void writeFile(String string, String fileName) {
        // Null or empty text writes nothing and leaves any existing file untouched.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        File myFile;
        BufferedWriter myOutWriter;
        try {
            myFile = new File(application.getFilesDir(), fileName);
            // FileWriter opens without append, so each call replaces the file's whole content.
            myOutWriter = new BufferedWriter(new FileWriter(myFile));
            myOutWriter.write(string);
            myOutWriter.flush();
            myOutWriter.close();
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    public static void putBoolean(String key, boolean value) {
        if (application != null) {
            // Every preference helper here reads and writes the same private file named after the
            // package.
            application.getSharedPreferences(
                            application.getPackageName(), Context.MODE_PRIVATE)
                    .edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolean(String key) {
        if (application != null) {
            return application.getSharedPreferences(
                            application.getPackageName(), Context.MODE_PRIVATE).
                    getBoolean(key, false);
        }
        return false;
    }

    public static void putString(String key, String value) {
        if (application != null) {
            application.getSharedPreferences(
                            application.getPackageName(), Context.MODE_PRIVATE)
                    .edit().putString(key, value).apply();
        }
    }

    public static String getString(String str) {
        if (application != null) {
            return application.getSharedPreferences(
                            application.getPackageName(), Context.MODE_PRIVATE).
                    getString(str, "");
        }
        return "";
    }

    public static String getVersionName() {
        PackageManager packageManager = application.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // If the package lookup fails, the method returns an empty string instead of a version
            // name.
            packInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            return "";
        }
        return packInfo.versionName;
    }

    public static void increment(String key) {
        if (application != null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences(
                    application.getPackageName(), Context.MODE_PRIVATE);
            // A missing key counts as 0, so the first call stores 1 and the next stores 2.
            int sendCount = sharedPreferences
                    .getInt(key, 0);
            sendCount += 1;
            sharedPreferences.edit().putInt(key, sendCount).apply();
        }
    }

    public static int getSavedInt(String key) {
        if (application != null) {
            return application.getSharedPreferences(
                    application.getPackageName(), Context.MODE_PRIVATE).
                    getInt(key, 0);
        }
        return 0;
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Gson's default naming applies, so JSON keys must match the field names exactly.
        return fromJsonWithNaming(json, clazz, false);
    }

    public static String readDefaultFile() {
        return AppUtils.readFile(StringDecoder.decode(new byte[]{}, ""));
    }

    public static void writeDefaultFile(String str) {
        AppUtils.writeFile(str, StringDecoder.decode(new byte[]{}, ""));
    }

    public static void writeFallbackFile(String str) {
        AppUtils.writeFile(str, StringDecoder.decode(new byte[]{}, ""));
    }
    public static String readFallbackFile() {
        return AppUtils.readFile(StringDecoder.decode(new byte[]{}, ""));
    }
    public static <T> T fromJsonWithNaming(String json, Class<T> clazz, boolean snakeCase) {
        // Null or empty input returns null without invoking Gson.
        if (json == null || json.isEmpty()) {
            return null;
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (snakeCase) {
            // 下划线字段命名策略
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        }
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, clazz);
    }
}
