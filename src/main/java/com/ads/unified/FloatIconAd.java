/*
 * Wraps a vivo float icon ad for one slot id in a load-then-show cycle. load() fetches from IDLE,
 * and show() on a READY ad moves to PENDING_SHOW and posts displayIcon() to the main thread, which
 * passes the ad to the FloatIconAdHandler controller. The SDK listener then confirms or fails the
 * show, reports analytics events and notifies the loadListener and stateListener inherited from
 * BaseAdSlot. Without a controller set through setController(), no display request is made.
 * release() tells the controller the ad closed, drops it and destroys the SDK object.
 */
package com.ads.unified;

import com.StringDecoder;
import com.ads.fullscreen.FloatIconAdHandler;
import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.TaskExecutor;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.common.LogUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAd extends BaseAdSlot {

    /**
     * Assigned only by setController with a non-null handler and cleared by release().
     */
    private FloatIconAdHandler controller;
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    private UnifiedVivoFloatIconAd floatIconAd;
    /**
     * Click and close are reported and forwarded in any state; ready, failure and show act only
     * when state matches the expected phase.
     */
    private final UnifiedVivoFloatIconAdListener adListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdClick() {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, "") + slotId);
            Analytics.report(slotId, AdEvent.CLICK);
            stateListener.onClick(slotId);

        }

        @Override
        public void onAdReady() {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, "") + slotId);
            // LOADED is reported only for a load still pending, so a ready callback after
            // release() is neither counted nor forwarded.
            if (state == AdState.LOADING) {
                Analytics.report(slotId, AdEvent.LOADED);
                state = AdState.READY;
                loadListener.onLoaded(slotId);
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            LogUtils.e(
                    StringDecoder.decode(new byte[]{}, "") + slotId
                            + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{},
                            "")
                            + error);
            Analytics.reportError(slotId, AdEvent.FAIL, String.valueOf(error));
            // Failures are routed by phase: a LOADING failure goes to loadListener, a PENDING_SHOW
            // failure shows a retry prompt, and in other states only the log and report happen.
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
        public void onAdClose() {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, "") + slotId);
            Analytics.report(slotId, AdEvent.CLOSE);
            handleClose();
        }

        @Override
        public void onAdShow() {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, "") + slotId);
            // Only a show requested through show() is counted; SHOW is reported and the controller
            // hears onAdLoaded only after the SDK confirms it.
            if (state == AdState.PENDING_SHOW) {
                Analytics.report(slotId, AdEvent.SHOW);
                state = AdState.SHOWN;
                if (controller != null) {
                    controller.onAdLoaded(floatIconAd);
                }
                stateListener.onShow(slotId);
            }
        }
    };
    private final AdParams adParams;

    public FloatIconAd(String slotId) {
        super(slotId);
        // Only muted video is configured for the icon ad.
        adParams = new AdParams.Builder(slotId).setVideoPlayMute(true).build();
    }

    /**
     * Called through show() on the main thread; with no controller, nothing displays the icon.
     */
    private void displayIcon() {
        if (controller != null) {
            controller.showFloatIcon(floatIconAd);
        }
    }

    @Override
    public void load() {
        LogUtils.d(
                StringDecoder.decode(new byte[]{}, "") + slotId);
        // LOADING is set before loadAd() so a callback during that call already sees the state
        // onAdReady and onAdFailed check.
        if (state == AdState.IDLE) {
            loadListener.onLoadRequested(slotId);
            state = AdState.LOADING;
            floatIconAd = new UnifiedVivoFloatIconAd(AppSession.getCurrentActivity(), adParams, adListener);
            floatIconAd.loadAd();
            loadListener.onLoadStarted(slotId);
        }
    }

    @Override
    public void release() {
        LogUtils.d(
                StringDecoder.decode(new byte[]{}, "") + slotId);
        // A second release() finds DESTROYED and does nothing.
        if (state != AdState.DESTROYED) {
            state = AdState.DESTROYED;
            // The controller gets onAdClosed before the reference is dropped, so it hears about
            // the release once.
            if (controller != null) {
                controller.onAdClosed();
                controller = null;
            }
            if (floatIconAd != null) {
                floatIconAd.destroy();
                floatIconAd = null;
            }
        }
    }

    public void setController(FloatIconAdHandler floatIconAdHandler) {
        // A null argument is ignored and keeps any existing controller.
        if (floatIconAdHandler != null) {
            controller = floatIconAdHandler;
        }
    }

    public void show() {
        LogUtils.d(
                StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(
                        new byte[]{}, "") + slotId);
        // Only a READY ad can be shown; PENDING_SHOW is set before posting so the later onAdShow
        // or onAdFailed is treated as belonging to this show.
        if (state == AdState.READY) {
            stateListener.onShowRequested(slotId);
            state = AdState.PENDING_SHOW;
            // displayIcon reads controller and floatIconAd when the posted task runs, not at the
            // time show() is called.
            TaskExecutor.postMain(() -> displayIcon());
            stateListener.onShowStarted(slotId);
        }
    }
}
