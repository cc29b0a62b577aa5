/*
 * Runs a native express ad through a state machine. load moves IDLE to LOADING and creates the SDK
 * ad, and onAdReady keeps the view and moves to READY. show moves to PENDING_SHOW and posts the
 * view into its FrameAdContainer on the main thread, and onAdShow makes the frame visible and
 * moves to SHOWN. Each SDK callback acts only in its expected state, so late or repeated callbacks
 * are ignored, and release is final because load starts only from IDLE.
 */
package com.ads.unified;

import com.ads.fullscreen.FrameAdContainer;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.common.LogUtils;
import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.TaskExecutor;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativeexpress.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativeexpress.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativeexpress.VivoNativeExpressView;

/**
 * 原生模板广告位，展示时放入 FrameAdContainer
 */
public class NativeExpressAd extends BaseAdSlot {

    private UnifiedVivoNativeExpressAd expressAd;
    private VivoNativeExpressView adView;
    private FrameAdContainer container;
    /**
     * One listener, shared by the SDK ad that load creates.
     */
    private final UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView view) {
            LogUtils.d("native ready " + slotId);
            // A ready callback after release, or a second one, is dropped, so adView keeps the
            // first view.
            if (state == AdState.LOADING) {
                Analytics.report(slotId, AdEvent.LOADED);
                adView = view;
                state = AdState.READY;
                loadListener.onLoaded(slotId);
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            LogUtils.e("native failed " + slotId + " " + state + " " + error);
            // Every failure is reported to Analytics, whatever the state.
            Analytics.reportError(slotId, AdEvent.FAIL, String.valueOf(error));
            // A failure while loading goes to the load listener and a failure while waiting to
            // show goes to the retry prompt; in any other state it is only logged.
            if (state == AdState.LOADING) {
                state = AdState.LOAD_FAILED;
                loadListener.onLoadFailed(slotId);
            }
            if (state == AdState.PENDING_SHOW) {
                state = AdState.SHOW_FAILED;
                showRetryPrompt();
            }
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            LogUtils.d("native click " + slotId);
            Analytics.report(slotId, AdEvent.CLICK);
            stateListener.onClick(slotId);
        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            LogUtils.d("native show " + slotId);
            if (state == AdState.PENDING_SHOW) {
                Analytics.report(slotId, AdEvent.SHOW);
                state = AdState.SHOWN;
                // container is null after release, but release also moves the state away from
                // PENDING_SHOW, so this branch is not reached then.
                container.onAdShown(adView);
                stateListener.onShow(slotId);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            LogUtils.d("native close " + slotId);
            Analytics.report(slotId, AdEvent.CLOSE);
            // handleClose reports the close once, however many times this fires.
            handleClose();
        }
    };
    private final AdParams adParams;

    public NativeExpressAd(String slotId, FrameAdContainer container) {
        super(slotId);
        this.container = container;
        // Video in the ad plays muted.
        adParams = new AdParams.Builder(slotId).setVideoPlayMute(true).build();
    }

    @Override
    public void load() {
        LogUtils.d("native load " + slotId);
        // Only an IDLE slot loads, so a second load, or a load after release or failure, does
        // nothing.
        if (state == AdState.IDLE) {
            loadListener.onLoadRequested(slotId);
            state = AdState.LOADING;
            // Needs a current activity; AppSession returns null when none exists.
            expressAd = new UnifiedVivoNativeExpressAd(AppSession.getCurrentActivity(), adParams, adListener);
            expressAd.loadAd();
            loadListener.onLoadStarted(slotId);
        }
    }

    public void show() {
        LogUtils.d("native show " + state + " " + slotId);
        // A call made before the ad is ready is ignored, not queued. For example, show during
        // LOADING does nothing, and the caller must call again after onLoaded.
        if (state == AdState.READY) {
            stateListener.onShowRequested(slotId);
            state = AdState.PENDING_SHOW;
            // The view is attached later on the main thread while the state is already
            // PENDING_SHOW. The null check covers a release between the post and the run.
            TaskExecutor.postMain(() -> {
                if (container != null) container.attachView(adView);
            });
            // onShowStarted fires right after posting, before the view is attached.
            stateListener.onShowStarted(slotId);
        }
    }

    @Override
    public void release() {
        LogUtils.d("native release " + slotId);
        // A second release does nothing, and load never restarts afterward because the state is no
        // longer IDLE.
        if (state != AdState.RELEASED) {
            state = AdState.RELEASED;
            adView = null;
            if (container != null) {
                container.destroy();
                container = null;
            }
            if (expressAd != null) {
                expressAd.destroy();
                expressAd = null;
            }
        }
    }
}
