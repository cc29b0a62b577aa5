/*
 * Loads ad settings from a bundled asset JSON, a locally saved fallback file and an
 * RC4/Base64-encrypted POST, and keeps a merged set of ad IDs built from the asset data plus
 * cached or fetched ones. The singleton's constructor reads the asset and the fallback file;
 * init() first makes sure a GUID is stored, then fetchConfig sends the request. The response is
 * decrypted and parsed through TaskExecutor and dispatched by its result code. retryCount both
 * limits the retries and picks which listener methods fire: the first attempt reaches
 * onConfigLoaded and onEvent, and later attempts reach onConfigChanged and onAdDataChanged.
 */
package com.ads.config;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.StringDecoder;
import com.sdk.ads.StringKeys;
import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.DeviceInfo;
import com.ooQQQoO.util.TaskExecutor;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.net.okhttp.client.HttpClient;
import com.net.okhttp.client.callback.StringCallback;
import com.jaltalor.common.AppUtils;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.OaidHelper;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.game.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public final class AdConfigManager {

    /**
     * Read-only constant; nothing in this class uses it.
     */
    public static final String EMPTY_STRING = StringDecoder.decode(new byte[]{}, "");
    /**
     * isRegistered compares the stored register flag against this value.
     */
    public static final String DEFAULT_FLAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set from the fallback file at startup, or by the suspicious-device path. applyAdData
     * compares against it, and a successful fetch does not replace it.
     */
    private AdResponse cachedConfig;
    private int retryCount = 0;
    /**
     * Starts as an empty response so updateCurrentConfig always has something to compare against
     * before any load.
     */
    private AdResponse currentConfig = new AdResponse();
    private boolean hasLoaded = false;
    private final List<ConfigListener> listeners = new LinkedList<>();

    private final StringCallback requestCallback = new StringCallback() {
        private void handlePayload(String payload) {
            handleResponse(payload);
        }

        @Override
        public void onResponse(final String response, int id) {
            // Hands the payload to TaskExecutor.execute instead of decrypting and notifying
            // listeners inline in the HTTP callback.
            TaskExecutor.execute(() -> {
                handlePayload(response);
            });
        }

        @Override
        public void onError(Call call, Response response, Exception e, int id) {
            AppSession.logMessage(StringDecoder.decode(new byte[]{}, "") + e);
            // Goes through reportStatus, so a network failure also schedules a retry.
            reportStatus(StatusType.NETWORK_ERROR, StringDecoder.decode(new byte[]{}, ""));
        }
    };


    /**
     * Field initializers run in textual order before the constructor body, so assetData is ready
     * for appInfo below and for the constructor.
     */
    private final ConfigBundle assetData = loadAssetConfig();

    private AdIds mergedAdData;

    private final SdkConfig appInfo = assetData.appData;

    private void scheduleRetry() {
        // fetchConfig increments retryCount before each request. After the sixth attempt the count
        // is 6, so at most six requests go out, five seconds apart.
        if (retryCount <= 5) TaskExecutor.postMainDelayedSeconds(this::fetchConfig, 5);
    }

    public static String getGuid() {
        return AppUtils.getString(StringKeys.KEY_GUID);
    }

    /**
     * Calling this creates the singleton if needed, which reads the asset and fallback files.
     */
    public static void addListener(ConfigListener listener) {
        getInstance().listeners.add(listener);
    }

    private AdConfigManager() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "")
                + appInfo);
        // Merges into the result of copy() rather than into assetData.adData, which applyAdData
        // uses again as its base.
        mergedAdData = assetData.adData.copy();
        // Must run before mergeCachedAdData, because it is what sets cachedConfig.
        loadCachedConfig();
        mergeCachedAdData();
    }

    private void mergeCachedAdData() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + cachedConfig);
        if (cachedConfig != null) mergedAdData.merge(cachedConfig.adData);
    }

    private void notifyAdDataChanged() {
        // Fires only for responses to the second and later attempts.
        if (retryCount > 1) for (ConfigListener listener : listeners) {
            listener.onAdDataChanged();
        }
    }

    private void handleResponse(String response) {
        try {
            // Any failure here, including a null parse result that throws at config.code, falls
            // into the catch, reports PARSE_ERROR and schedules a retry.
            String decrypted = Rc4Cipher.decryptBase64(response, Rc4Cipher.defaultKey,
                    StringDecoder.decode(new byte[]{}, ""));
            AppSession.trackEvent(StringDecoder.decode(new byte[]{}, "") + decrypted, true);
            AdResponse config = AppUtils.fromJson(decrypted, AdResponse.class);
            int code = config.code;
            // The success path never calls reportStatus, so it schedules no retry and sends no
            // SUCCESS event. updateCurrentConfig runs before applyAdData and before the loaded
            // notification.
            if (code == 200) {
                LogUtils.d(StringDecoder.decode(new byte[]{}, "") + config.adData);
                hasLoaded = true;
                saveConfig(config);
                updateCurrentConfig(config);
                applyAdData(config.adData);
                notifyConfigLoaded(config);
            } else if (code == 102) {
                reportStatus(StatusType.CODE_102, StringDecoder.decode(new byte[]{}, ""));
            } else if (code == 103) {
                reportStatus(StatusType.CODE_103, StringDecoder.decode(new byte[]{}, ""));
            } else if (code == 300) {
                reportStatus(StatusType.CODE_300, StringDecoder.decode(new byte[]{}, ""));
            } else {
                reportStatus(StatusType.UNKNOWN_ERROR, StringDecoder.decode(new byte[]{}, ""));
            }
        } catch (Exception e) {
            LogUtils.e(e);
            reportStatus(StatusType.PARSE_ERROR, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private void loadCachedConfig() {
        String configJson = AppUtils.readFallbackFile();
        LogUtils.d(StringDecoder.decode(new byte[]{}, "")
                + configJson);
        // A missing or empty file leaves cachedConfig null and currentConfig as the empty default.
        if (!TextUtils.isEmpty(configJson)) {
            AdResponse config = AppUtils.fromJson(configJson, AdResponse.class);
            if (config != null) {
                cachedConfig = config;
                currentConfig = config.copy();
            }
        }
    }

    public static AdResponse getCurrentConfig() {
        return getInstance().currentConfig;
    }

    public static AdIds getMergedAdData() {
        return getInstance().mergedAdData;
    }

    public static boolean isRegistered() {
        // The constant is the receiver, so a null stored flag yields false instead of throwing.
        return DEFAULT_FLAG.equals(getRegisterFlag());
    }

    public static void init() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        AdConfigManager instance = getInstance();
        // The fetch waits for the GUID because getGuid() is placed in the request body.
        ensureGuidThen(instance::fetchConfig);
    }

    private static ConfigBundle loadAssetConfig() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        AssetManager assetManager = App.getInstance().getAssets();
        StringBuilder data = new StringBuilder();
        try {
            InputStream is = assetManager.open(StringDecoder.decode(new byte[]{}, ""));
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            // readLine drops the line breaks, so the JSON is parsed as a single joined line.
            while ((line = reader.readLine()) != null) {
                data.append(line);
            }
            reader.close();
            is.close();
        } catch (IOException e) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + e.getMessage());
            // On an I/O failure it returns an empty bundle instead of throwing out of the
            // singleton's construction.
            return new ConfigBundle();
        }
        return AppUtils.fromJson(data.toString(), ConfigBundle.class);
    }

    public static AdConfigManager getInstance() {
        // The holder class is initialized by the JVM on its first use, which makes creation lazy
        // and happen only once.
        return SingletonHolder.INSTANCE;
    }

    private void dispatchEvent(StatusType statusType, String message) {
        // Events reach listeners only on the first attempt, except CODE_300, which is dispatched
        // on any attempt.
        if (retryCount <= 1 || statusType == StatusType.CODE_300) for (ConfigListener listener : listeners) {
            listener.onEvent(statusType, message);
        }
    }

    private void updateCurrentConfig(AdResponse config) {
        // When a cached copy was loaded at startup and the fetched data matches it, nothing
        // changes. A difference seen on the first attempt replaces currentConfig without notifying
        // anyone, because notifyConfigChanged is gated on retryCount.
        if (!config.isDataEqual(currentConfig.data)) {
            notifyConfigChanged(config);
            currentConfig = config.copy();
        }
    }

    private void notifyConfigLoaded(AdResponse config) {
        if (retryCount <= 1) for (ConfigListener listener : listeners) {
            listener.onConfigLoaded(config);
        }
    }

    // Stores a device id first; falls back to the library GUID when the lookup fails.
    private static void ensureGuidThen(@NonNull Runnable callback) {
        String appOaid = AppUtils.getString(StringKeys.KEY_GUID);
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + appOaid);
        // The identifier lookup runs only when no GUID is stored yet. Otherwise the callback runs
        // at once on the current thread.
        if (TextUtils.isEmpty(appOaid)) new OaidHelper().requestOaid(App.getInstance(), new OaidHelper.OaidCallback() {
            @Override
            public void onSuccess(String oaid) {
                LogUtils.d(StringDecoder.decode(new byte[]{}, "") + oaid);
                AppUtils.putString(StringKeys.KEY_GUID, oaid);
                AppUtils.putString(StringKeys.KEY_REGISTER_FLAG, StringDecoder.decode(new byte[]{}, ""));
                callback.run();
            }

            @Override
            public void onFailure(String error) {
                LogUtils.v(StringDecoder.decode(new byte[]{}, "") + error);
                // String.replace removes every occurrence of the decoded substring from the
                // library GUID.
                String fallbackId = DeviceIdentifier.getGUID(App.getInstance())
                        .replace(StringDecoder.decode(new byte[]{}, ""), "");
                AppUtils.putString(StringKeys.KEY_GUID, fallbackId);
                AppUtils.putString(StringKeys.KEY_REGISTER_FLAG, StringDecoder.decode(new byte[]{}, ""));
                callback.run();
            }
        });
        else callback.run();
    }

    public static SdkConfig getAppInfo() {
        return getInstance().appInfo;
    }

    private void saveConfig(AdResponse config) {
        // Serializes the whole response, which is what loadCachedConfig reads on the next start.
        AppUtils.writeFallbackFile(JSON.toJSONString(config));
    }

    private void notifyConfigChanged(AdResponse config) {
        if (retryCount > 1) for (ConfigListener listener : listeners) {
            listener.onConfigChanged(config);
        }
    }

    public static boolean isLoaded() {
        return getInstance().hasLoaded;
    }

    public static String getRegisterFlag() {
        return AppUtils.getString(StringKeys.KEY_REGISTER_FLAG);
    }

    private void reportStatus(StatusType statusType, String message) {
        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + statusType
                + StringDecoder.decode(new byte[]{}, "") + message);
        dispatchEvent(statusType, message);
        // CODE_300 and SUCCESS end the retry loop. Every other status schedules another fetch.
        if (statusType != StatusType.CODE_300 && statusType != StatusType.SUCCESS) scheduleRetry();

    }

    private void applyAdData(AdIds newData) {
        // With no cache, an empty new set counts as unchanged. When data differs, the IDs are
        // rebuilt from the asset base and the new data, so cached-only IDs are dropped.
        boolean same = cachedConfig != null ? newData.isEqual(cachedConfig.adData) : newData.isEmpty();
        if (!same) {
            mergedAdData = assetData.adData.copy();
            mergedAdData.merge(newData);
            notifyAdDataChanged();
        }
    }

    private void fetchConfig() {
        // On this path there is no request and retryCount stays 0. It stores an empty response
        // that keeps the cached ad IDs, marks the config loaded, and reports SUCCESS, which
        // reaches listeners and stops retries.
        if (DeviceInfo.isSuspicious()) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""));
            AdResponse resp = new AdResponse();
            if (cachedConfig != null) resp.adData = cachedConfig.adData;
            saveConfig(resp);
            cachedConfig = resp;
            currentConfig = resp;
            hasLoaded = true;
            reportStatus(StatusType.SUCCESS, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        LogUtils.w(StringDecoder.decode(new byte[]{}, "") + retryCount);
        // The increment happens before sending, so the first response is handled with retryCount
        // equal to 1.
        retryCount++;
        JSONObject params = new JSONObject();
        params.put(StringDecoder.decode(new byte[]{}, ""), getGuid());
        params.put(StringDecoder.decode(new byte[]{}, ""), AppUtils.getPackageName());
        params.put(StringDecoder.decode(new byte[]{}, ""), AppUtils.getVersionName());
        AppSession.logMessage(StringDecoder.decode(new byte[]{}, "") + params.toJSONString());

        String encryptedBody;
        try {
            encryptedBody = Rc4Cipher.encryptBase64(params.toJSONString(), Rc4Cipher.defaultKey,
                    StringDecoder.decode(new byte[]{}, ""));
            // The read, write and connect timeouts are each two seconds, and both outcomes arrive
            // through requestCallback.
            HttpClient.postString()
                    .url(appInfo.configUrl)
                    .content(encryptedBody)
                    .mediaType(MediaType.parse(StringDecoder.decode(new byte[]{}, "")))
                    .build()
                    .readTimeOut(2000L)
                    .writeTimeOut(2000L)
                    .connTimeOut(2000L)
                    .execute(requestCallback);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged; it schedules no retry and notifies no listener.
            LogUtils.e(e);
        }

    }

    /**
     * Holds the single instance that getInstance returns.
     */
    private static class SingletonHolder {
        private static final AdConfigManager INSTANCE = new AdConfigManager();
    }

}
