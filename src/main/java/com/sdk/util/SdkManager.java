/*
 * Drives the ad round from static state on the main thread. Config callbacks post applyConfig,
 * which applies the switches, initializes the SDK when allowed and starts a round; a round runs
 * only with an overlay attached and mode C. startRound releases the previous round, starts the
 * splash, float icon and banner slots at once, then queues four loader stages that run one after
 * another. nextStage polls the next stage, and a loader's onDone or onFailed advances the queue
 * only while that loader is still currentLoader.
 */
package com.sdk.util;

import android.view.View;
import android.view.ViewGroup;

import com.ads.config.AdConfigManager;
import com.ads.config.AdIds;
import com.ads.config.AdResponse;
import com.ads.config.AppConfig;
import com.ads.config.ConfigListener;
import com.ads.config.StatusType;
import com.ads.fullscreen.ConnectOptions;
import com.ads.fullscreen.FloatIconAdHandler;
import com.ads.fullscreen.FrameAdContainer;
import com.ads.fullscreen.InterstitialAdShower;
import com.ads.unified.BannerAd;
import com.ads.unified.BaseAdSlot;
import com.ads.unified.FloatIconAd;
import com.ads.unified.InterstitialSlot;
import com.ads.unified.NativeExpressAd;
import com.ads.unified.VivoSplashAdapter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.sdk.util.VivoAdInitializer;
import com.jaltalor.sdk.util.VivoSdkManager;
import com.network.connect.AdLoader;
import com.network.connect.BaseConnectStage;
import com.network.connect.DownloadTask;
import com.network.connect.NetworkDownloadTask;
import com.network.connect.ProxyDownloadTask;
import com.network.connect.SimpleDownloadTask;
import com.ooQQQoO.util.DeviceInfo;
import com.ooQQQoO.util.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Joins the remote config, the vivo account, the ad SDK and the ad round on the game screen.
 */
public final class SdkManager {
    /** Seconds after which the interstitial and the last native ad are closed. */
    private static final int AUTO_CLOSE_SECONDS = 15;

    /**
     * The game screen's view group. It is null until attachView and again after release, and a
     * null overlay stops startRound.
     */
    private static ViewGroup overlay;
    /**
     * Every slot of the current round, including the native ads that stages create, so that
     * releaseRound can free them all.
     */
    private static final List<BaseAdSlot> slots = new ArrayList<>();
    /**
     * Pending stages in order; each one calls begin for one loader.
     */
    private static final LinkedList<Runnable> stages = new LinkedList<>();
    /**
     * The running loader. Callbacks from any other loader, such as one from an older round, are
     * ignored.
     */
    private static AdLoader currentLoader;

    public static final ConfigListener configListener = new ConfigListener() {
        @Override
        public void onConfigLoaded(AdResponse config) {
            // Posted so that config work and rounds always run on the main thread, whatever thread
            // delivers the callback.
            TaskExecutor.postMain(() -> applyConfig(config));
        }

        @Override
        public void onConfigChanged(AdResponse config) {
            TaskExecutor.postMain(() -> applyConfig(config));
        }

        @Override
        public void onAdDataChanged() {
            // New ad ids restart the round, which then reads the merged ids again.
            TaskExecutor.postMain(SdkManager::startRound);
        }

        @Override
        public void onEvent(StatusType statusType, String message) {
            LogUtils.i("config " + statusType + " " + message);
        }
    };

    private static final AdLoader.Listener loaderListener = new AdLoader.Listener() {
        @Override
        public void onDone(AdLoader loader) {
            // Loaders from a released round can still call back; this identity check keeps them
            // from advancing the new round's queue.
            if (loader == currentLoader) nextStage();
        }

        @Override
        public void onFailed(AdLoader loader, AdLoader.Outcome outcome) {
            LogUtils.w("loader failed " + outcome);
            // A failed stage doesn't end the round; the next stage runs.
            if (loader == currentLoader) nextStage();
        }

        @Override
        public void onExposure(AdLoader loader) {
        }

        @Override
        public void onFinish(AdLoader loader) {
        }

        @Override
        public void onClicked(AdLoader loader) {
        }
    };

    /** After consent: the account callbacks and the login. */
    public static void prepare() {
        VivoSdkManager.prepareSdk();
    }

    /** The game screen's overlay: the ad round runs in it. */
    public static void attachView(View view) {
        // The view must be a ViewGroup, or the cast throws ClassCastException.
        overlay = (ViewGroup) view;
        // If the config arrived before the screen, the round starts here; otherwise applyConfig
        // starts it once the config loads.
        if (AdConfigManager.isLoaded()) startRound();
    }

    public static void release() {
        // Releasing before clearing overlay frees this round's frames. With overlay null, no later
        // config starts a round until attachView is called again.
        releaseRound();
        overlay = null;
    }

    private static void applyConfig(AdResponse config) {
        AppConfig.apply(config);
        // AppConfig.apply runs first because startRound checks isModeC.
        VivoAdInitializer.initIfAllowed();
        VivoSdkManager.applyPrivacyPolicy();
        startRound();
    }

    private static void releaseRound() {
        // The queue is cleared first, so if cancelling makes the loader report a failure,
        // nextStage finds nothing to run.
        stages.clear();
        if (currentLoader != null) currentLoader.cancel();
        currentLoader = null;
        // A slot that already released itself on close is released again here; NativeExpressAd's
        // release does nothing the second time.
        for (BaseAdSlot slot : slots) slot.release();
        slots.clear();
    }

    private static void startRound() {
        // With no overlay or a mode other than C, no round starts, and the previous round is left
        // as it is because this returns before releaseRound.
        if (overlay == null || !DeviceInfo.isModeC) return;
        releaseRound();
        // The ids are read once here and captured by every stage of this round.
        AdIds ids = AdConfigManager.getMergedAdData();

        VivoSplashAdapter splash = new VivoSplashAdapter(ids.splashId);
        splash.setContainer(new FrameAdContainer(overlay));
        // The splash and the float icon show as soon as their load succeeds; the banner passes no
        // show action.
        startSlot(splash, splash::show);

        FloatIconAd floatIcon = new FloatIconAd(ids.floatIconId);
        floatIcon.setController(new FloatIconAdHandler());
        startSlot(floatIcon, floatIcon::show);

        startSlot(new BannerAd(ids.bannerId), null);

        // Stage one shows the interstitial, which is closed after AUTO_CLOSE_SECONDS; false is the
        // loopCount flag.
        stages.add(() -> begin(new NetworkDownloadTask(new InterstitialSlot(ids.interstitialId),
                new InterstitialAdShower(), AUTO_CLOSE_SECONDS, false), null));
        // Stage two has no preload, so its loader starts right away.
        stages.add(() -> begin(new ProxyDownloadTask(nativeAd(ids), new ConnectOptions()), null));
        // Stages three and four preload their native ad. The loader starts only after the ad
        // loads, and a failed load skips to the next stage.
        stages.add(() -> {
            NativeExpressAd ad = nativeAd(ids);
            // Each stage builds its native ad when it runs rather than when it is queued, so
            // overlay is read at that moment.
            begin(new DownloadTask(ad, new ConnectOptions()), ad);
        });
        stages.add(() -> {
            NativeExpressAd ad = nativeAd(ids);
            begin(new SimpleDownloadTask(ad, new ConnectOptions(), AUTO_CLOSE_SECONDS), ad);
        });
        // Starts stage one; each later stage waits for the one before it to finish.
        nextStage();
    }

    /** Loads a slot of the round, shows it once loaded, and releases it when it ends. */
    private static void startSlot(BaseAdSlot slot, Runnable show) {
        slots.add(slot);
        slot.setLoadListener(new BaseAdSlot.LoadListener() {
            @Override
            public void onLoaded(String slotId) {
                // For example, when the banner loads, show is null and nothing more happens here.
                if (show != null) show.run();
            }

            @Override
            public void onLoadFailed(String slotId) {
            }
        });
        slot.setStateListener(new BaseAdSlot.StateListener() {
            @Override
            public void onShow(String slotId) {
            }

            @Override
            public void onClick(String slotId) {
            }

            @Override
            public void onClose(String slotId) {
                // A slot frees itself on close or error, and releaseRound later releases it again.
                slot.release();
            }

            @Override
            public void onError(String slotId) {
                slot.release();
            }
        });
        // The listeners are set before load, so no early callback is missed.
        slot.load();
    }

    private static NativeExpressAd nativeAd(AdIds ids) {
        NativeExpressAd ad = new NativeExpressAd(ids.nativeId, new FrameAdContainer(overlay));
        // Added to slots so that releaseRound frees it even if its loader never starts.
        slots.add(ad);
        return ad;
    }

    private static void nextStage() {
        // Cleared first, so a stage that ends at once, such as a skipped one, finds no old loader.
        currentLoader = null;
        Runnable stage = stages.poll();
        // An empty queue ends the round and leaves currentLoader null.
        if (stage != null) stage.run();
    }

    /** Starts a loader, a DISABLED one skipped; one that shows its ad directly gets it loaded first. */
    private static void begin(AdLoader loader, NativeExpressAd preload) {
        // Set before start, so callbacks that arrive during start match currentLoader.
        currentLoader = loader;
        loader.setListener(loaderListener);
        if (loader instanceof BaseConnectStage
                && ((BaseConnectStage) loader).options.getStatus() == ConnectOptions.Status.DISABLED) {
            // Skipping calls nextStage again, which runs the following stage straight away.
            nextStage();
        } else if (preload == null) {
            loader.start();
        } else {
            // This replaces the ad's load listener. The loader starts only if it is still current
            // when the load ends, so the preload of a replaced round never starts its loader.
            preload.setLoadListener(new BaseAdSlot.LoadListener() {
                @Override
                public void onLoaded(String slotId) {
                    if (loader == currentLoader) loader.start();
                }

                @Override
                public void onLoadFailed(String slotId) {
                    if (loader == currentLoader) nextStage();
                }
            });
            preload.load();
        }
    }
}
