/*
 * Wraps a vivo unified banner ad for one slot id and moves a shared state field through loading,
 * ready, showing, failure and destroyed. load() creates the SDK ad only from IDLE and switches to
 * LOADING. The anonymous listener then advances state as the SDK calls back, forwarding results to
 * loadListener and stateListener inherited from BaseAdSlot. The ready, failure and show callbacks
 * check the current state first, so a callback that does not match the current phase does not
 * notify either listener. release() marks the slot DESTROYED and frees the SDK object.
 */
package com.ads.unified;

import android.view.View;

import androidx.annotation.NonNull;

import com.StringDecoder;
import com.ads.fullscreen.ViewAdHolder;
import com.ooQQQoO.util.AppSession;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.common.LogUtils;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class BannerAd extends BaseAdSlot {

    /**
     * Created anew by each accepted load() and set to null in release(); it is null before the
     * first load.
     */
    private UnifiedVivoBannerAd bannerAd;
    /**
     * View handed over by onAdReady; cleared in release().
     */
    private View bannerView;
    private ViewAdHolder controller;
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Click and close are forwarded in any state, while ready, failure and show act only when
     * state matches the expected phase.
     */
    private final UnifiedVivoBannerAdListener adListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdClick() {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, "") + slotId);
            stateListener.onClick(slotId);
        }

        @Override
        public void onAdReady(View view) {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, "") + slotId);
            // Only a pending load can become READY; a ready callback after a failure or after
            // release() is ignored and its view is not kept.
            if (state == AdState.LOADING) {
                bannerView = view;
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
            // The error is reported for every failure callback, whatever the state.
            Analytics.reportError(slotId, AdEvent.FAIL, String.valueOf(error));
            // Failures are routed by phase: during LOADING it is a load failure for loadListener,
            // during PENDING_SHOW a show failure with a retry prompt, and in any other state only
            // the log and report happen.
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
            // Closing is handed to the base class whatever the current state.
            handleClose();
        }

        @Override
        public void onAdShow() {
            LogUtils.d(
                    StringDecoder.decode(new byte[]{}, "") + slotId);
            // Only a show that was requested, so state is PENDING_SHOW, is counted as SHOWN and
            // passed to stateListener.
            if (state == AdState.PENDING_SHOW) {
                state = AdState.SHOWN;
                if (controller != null) {
                    ViewAdHolder holder = controller;
                    View view = bannerView;
                    // no holder is ever assigned in this class, so this is unreachable
                    throw null;
                }
                stateListener.onShow(slotId);
            }
        }
    };
    private final AdParams adParams;

    public BannerAd(String slotId) {
        super(slotId);
        // Parameters are built once per slot and reused for every load: muted video, video policy
        // 1 and a 20-second refresh interval.
        AdParams.Builder builder = new AdParams.Builder(slotId);
        builder.setVideoPlayMute(true);
        builder.setVideoPolicy(1);
        builder.setRefreshIntervalSeconds(20);
        adParams = builder.build();
    }

    @Override
    public void load() {
        LogUtils.d(
                StringDecoder.decode(new byte[]{}, "") + slotId);
        // Loading starts only from IDLE; calls in any other state are ignored, including after
        // LOAD_FAILED.
        if (state == AdState.IDLE) {
            loadListener.onLoadRequested(slotId);
            // LOADING is set before loadAd() so that a ready or failure callback arriving during
            // that call already finds the state it checks for.
            state = AdState.LOADING;
            bannerAd = new UnifiedVivoBannerAd(AppSession.getCurrentActivity(), adParams, adListener);
            bannerAd.loadAd();
            loadListener.onLoadStarted(slotId);
        }
    }

    @Override
    public void release() {
        LogUtils.d(
                StringDecoder.decode(new byte[]{}, "") + slotId);
        // Repeat calls find DESTROYED and do nothing, so release() is idempotent.
        if (state != AdState.DESTROYED) {
            state = AdState.DESTROYED;
            bannerView = null;
            if (controller != null) {
                // no holder is ever assigned in this class, so this is unreachable
                throw null;
            }
            // bannerAd is still null if load() never got past the IDLE check.
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
        }
    }

    @Override
    @NonNull
    public String toString() {
        // Builds a log-friendly summary of slot id, slotInfo, extra and state.
        return StringDecoder.decode(new byte[]{}, "") + slotId + "" + StringDecoder.decode(new byte[]{},
                "") + slotInfo + StringDecoder.decode(new byte[]{}, "") + extra + StringDecoder.decode(new byte[]{},
                "") + state + "";
    }
}
