/*
 * Wraps a vivo splash ad as an ad slot whose `load`, `show` and `release` steps are gated by the
 * shared `state` field. `load()` from IDLE creates a splash ad for the current activity, and the
 * listener moves the slot to LOADED or LOAD_FAILED and tells the load listener. `show()` from
 * LOADED moves to SHOWING and posts attaching the stored view into the container on the main
 * thread; `onAdShow` then moves to SHOWN. Skip and time-over both report CLOSE and go to
 * `handleClose`, while `release()` tears everything down once.
 */
package com.ads.unified;

import android.view.View;

import com.StringDecoder;
import com.ads.fullscreen.FrameAdContainer;
import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.TaskExecutor;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.common.LogUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

/**
 * 开屏,无缓存，随用随取
 */
public class VivoSplashAdapter extends BaseAdSlot {
    private final String logTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Built once in the constructor and reused for every load.
     */
    private final AdParams adParams;

    //直接注册在slot中，反正也没有缓存
    private View adView;

    /**
     * Replaced on each load and destroyed in release.
     */
    private UnifiedVivoSplashAd splashAd;
    /**
     * Only set through `setContainer`, so it stays null until a non-null container is given.
     */
    private FrameAdContainer container;
    private final UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdFailed(VivoAdError error) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + slotId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + error);
            Analytics.reportError(slotId, AdEvent.LOAD_FAILED, String.valueOf(error));

            // A failure is handled according to the phase it interrupts; in any other state it is
            // only logged and reported.
            if (state == AdState.LOADING) {
                state = AdState.LOAD_FAILED;
                loadListener.onLoadFailed(slotId);
            }

            if (state == AdState.SHOWING) {
                state = AdState.SHOW_FAILED;
                showRetryPrompt();
            }
        }

        @Override
        public void onAdReady(View view) {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + slotId);
            // A ready callback outside LOADING is ignored, so it cannot revive a released or
            // failed slot.
            if (state == AdState.LOADING) {
                Analytics.report(slotId, AdEvent.LOADED);
                adView = view;
                state = AdState.LOADED;
                loadListener.onLoaded(slotId);
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + slotId);
            // Only the first show while SHOWING counts, so SHOW is reported and the container
            // notified once.
            if (state == AdState.SHOWING) {
                Analytics.report(slotId, AdEvent.SHOW);

                state = AdState.SHOWN;
                if (container != null) {
                    container.onAdShown(adView);
                }

                stateListener.onShow(slotId);
            }
        }

        @Override
        public void onAdClick() {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + slotId);
            Analytics.report(slotId, AdEvent.CLICK);

            stateListener.onClick(slotId);
        }

        @Override
        public void onAdSkip() {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + slotId);
            Analytics.report(slotId, AdEvent.CLOSE);

            //完成即销毁
            handleClose();
        }

        @Override
        public void onAdTimeOver() {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + slotId);
            Analytics.report(slotId, AdEvent.CLOSE);

            //完成即销毁
            handleClose();
        }
    };

    public VivoSplashAdapter(String slotId) {
        super(slotId);

        //开屏参数
        final AdParams.Builder builder = new AdParams.Builder(slotId);
        builder.setVideoPlayMute(true);
        // Portrait splash with muted video and a fetch timeout of 5000.
        builder.setFetchTimeout(5000);
        //竖屏
        builder.setSplashOrientation(1);

        adParams = builder.build();
    }

    /**
     * With no container yet, the view is simply not attached and nothing retries later.
     */
    private void dispatchAdView() {
        if (container != null) {
            container.attachView(adView);
        }
    }

    /**
     * A null argument is ignored and keeps any earlier container.
     */
    public void setContainer(FrameAdContainer container) {
        if (container != null) {
            this.container = container;
        }
    }

    public void show() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + slotId);

        if (state == AdState.LOADED) {

            stateListener.onShowRequested(slotId);
            // State must be SHOWING before the view is attached, or `onAdShow` would be ignored.
            state = AdState.SHOWING;

            // Attaching is posted to the main thread, since it touches views.
            TaskExecutor.postMain(() -> dispatchAdView());

            stateListener.onShowStarted(slotId);
        }
    }

    @Override
    public void load() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + slotId);
        // Only IDLE starts a load; calls while LOADING, LOADED or later do nothing.
        if (state == AdState.IDLE) {

            loadListener.onLoadRequested(slotId);
            state = AdState.LOADING;

            // The ad is bound to whichever activity is current at load time.
            splashAd = new UnifiedVivoSplashAd(AppSession.getCurrentActivity(), adListener, adParams);
            splashAd.loadAd();

            loadListener.onLoadStarted(slotId);
        }
    }

    @Override
    public void release() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + slotId);
        // Repeated calls do nothing, and setting RELEASED first makes state-gated callbacks ignore
        // anything arriving during teardown.
        if (state != AdState.RELEASED) {
            state = AdState.RELEASED;

            adView = null;

            if (container != null) {
                container.destroy();
                container = null;
            }

            if (splashAd != null) {
                splashAd.destroy();
                splashAd = null;
            }
        }
    }
}
