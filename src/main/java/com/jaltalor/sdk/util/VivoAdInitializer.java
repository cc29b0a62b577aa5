/*
 * Initializes the vivo ad SDK with the media id from the app's SDK config, only when
 * DeviceInfo.isModeC is set. A custom controller decides what device data the ad SDK may read:
 * phone state, MAC, the IMEI value and the location object are refused, Android ID and IP are
 * allowed, and location, external writes and app list depend on checks made at the time of each
 * query. The result arrives through an async callback that sets adInitialized on success.
 */
package com.jaltalor.sdk.util;

import com.StringDecoder;
import com.ads.config.AdConfigManager;
import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.DeviceInfo;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.PermissionUtils;
import com.jaltalor.game.App;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

public final class VivoAdInitializer {

    /**
     * Written only by the success callback; volatile so that write is seen by other threads. It
     * stays false after a failure.
     */
    private static volatile boolean adInitialized;

    private static void initVivoAds() {
        LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(AdConfigManager.getAppInfo().mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        // Answered again on each query from the permission helper for the current
                        // activity, so the result can change while the app runs.
                        return PermissionUtils.checkAndAddPermission(AppSession.getCurrentActivity(),
                                StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return PermissionUtils.checkAndAddPermission(AppSession.getCurrentActivity(),
                                StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseMac() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        // App list use is allowed only while AppSession reports that activities
                        // exist.
                        return AppSession.hasActivities();
                    }

                    @Override
                    public boolean isCanUseIp() {
                        return true;
                    }
                })
                .build();
        VivoAdManager.getInstance().init(App.getInstance(), config, new VInitCallback() {
            @Override
            public void suceess() {
                LogUtils.i(StringDecoder.decode(new byte[]{}, ""));
                adInitialized = true;
            }

            @Override
            public void failed(VivoAdError error) {
                // A failure is only logged; adInitialized stays false and no retry starts here.
                LogUtils.i(StringDecoder.decode(new byte[]{}, "") + error);
            }
        });
    }

    public static void initIfAllowed() {
        // adInitialized is not checked here, so each call in mode C builds a new config and calls
        // init again.
        if (DeviceInfo.isModeC) {
            initVivoAds();
        }
    }
}
