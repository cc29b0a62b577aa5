/*
 * The Application class. It keeps a static instance for code that has no Context, sets up
 * preferences and activity tracking, counts launches, and applies the config already at hand.
 * initSdk later registers the SDK listener and starts the remote config.
 */
package com.jaltalor.game;

import android.app.Application;

import com.ads.config.AdConfigManager;
import com.ads.config.AppConfig;
import com.jaltalor.common.AppUtils;
import com.ooQQQoO.util.AppSession;
import com.sdk.ads.StringKeys;
import com.sdk.util.SdkManager;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other steps because code such as AppConfig.FloatingConfig reads
        // App.getInstance.
        instance = this;
        AppUtils.setApplication(this);
        // Must run before any activity is created so that AppSession sees every creation.
        AppSession.track(this);
        AppUtils.increment(StringKeys.launchCountKey);
        AppConfig.apply(AdConfigManager.getCurrentConfig());
    }

    /** After consent: the remote config, with the program's listener. */
    public void initSdk() {
        // Adding the listener before init lets it receive the first load.
        AdConfigManager.addListener(SdkManager.configListener);
        AdConfigManager.init();
    }
}
