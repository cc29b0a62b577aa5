/*
 * Wraps one interstitial ad from the vivo SDK as an ad slot with a state machine: load() builds
 * the SDK ad and moves IDLE to LOADING, SDK callbacks move it to READY or LOAD_FAILED, and show()
 * moves READY to SHOWING, after which callbacks lead to SHOWN or SHOW_FAILED. Displaying goes
 * through an InterstitialAdHandler wrapper, which show() hands the ad to and which reports back
 * through a callback. When that callback fires, the slot forces the SDK's close callback and then
 * releases itself. The state, slot id and listeners are shared with BaseAdSlot, and each callback
 * checks the state first so that late or repeated events do nothing.
 */
package com.ads.unified;

import androidx.annotation.NonNull;

import com.StringDecoder;
import com.ads.fullscreen.AdCallbackHolder;
import com.ads.fullscreen.InterstitialAdHandler;
import com.ooQQQoO.util.AppSession;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdShowTracker;
import com.jaltalor.common.LogUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.interstitial.a;

import java.lang.reflect.Field;

public abstract class VivoInterstitialAdBase extends BaseAdSlot {
    private final String logTag;
    private final AdParams adParams;
    /**
     * Set only through setAdWrapper and cleared by release(); show() passes the ready ad to it and
     * isReady() asks it.
     */
    protected InterstitialAdHandler adWrapper;
    /**
     * Built anew on each load(); null until the first load.
     */
    private UnifiedVivoInterstitialAd ad;
    /**
     * Registered on the wrapper in setAdWrapper; its event leads to onWrapperDone, which
     * force-closes the ad and releases the slot.
     */
    private final AdCallbackHolder.AdCallback wrapperListener = new AdCallbackHolder.AdCallback() {
        @Override
        public void onEvent() {
            VivoInterstitialAdBase.this.onWrapperDone();
        }
    };
    /**
     * Each SDK callback checks the current state before acting, so a callback that arrives in the
     * wrong phase changes nothing.
     */
    private final UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdClick() {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "")
                    + slotId + StringDecoder.decode(new byte[]{}, "")
                    + state);
            // A click is counted only after onAdShow has moved the slot to SHOWN.
            if (state != AdState.SHOWN) {
                return;
            }
            Analytics.report(slotId, AdEvent.CLICK);
            stateListener.onClick(slotId);
        }

        @Override
        public void onAdClose() {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "")
                    + slotId + StringDecoder.decode(new byte[]{}, "")
                    + state + StringDecoder.decode(new byte[]{}, "")
                    + closeHandled);
            // Once closeHandled is true, a repeated close callback, such as the one fired by
            // forceAdClose, reports nothing and does not call handleClose again.
            if (closeHandled) {
                return;
            }
            Analytics.report(slotId, AdEvent.CLOSE);
            handleClose();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(logTag + StringDecoder.decode(new byte[]{}, "")
                    + slotId + StringDecoder.decode(new byte[]{}, "")
                    + state + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            // The error is reported in every state; only LOADING and SHOWING also change state.
            // The two checks cannot both run, because the first one leaves the state at
            // LOAD_FAILED.
            Analytics.reportError(slotId, AdEvent.FAIL, String.valueOf(vivoAdError));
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
        public void onAdReady() {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "")
                    + slotId);
            // Only the first ready callback during LOADING counts; later ones return here.
            if (state != AdState.LOADING) {
                return;
            }
            Analytics.report(slotId, AdEvent.READY);
            state = AdState.READY;
            loadListener.onLoaded(slotId);
        }

        @Override
        public void onAdShow() {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "")
                    + slotId + StringDecoder.decode(new byte[]{}, "")
                    + state);
            // Only a show started by show() is recorded, so a second onAdShow is ignored once the
            // state is SHOWN.
            if (state != AdState.SHOWING) {
                return;
            }
            AdShowTracker.recordShow();
            Analytics.report(slotId, AdEvent.SHOW);
            state = AdState.SHOWN;
            if (adWrapper != null) adWrapper.onAdExposed(ad);
            stateListener.onShow(slotId);
        }
    };
    /**
     * Every video callback only writes a debug log and leaves the state unchanged.
     */
    private final MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoCached() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onVideoCompletion() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onVideoPause() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onVideoPlay() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onVideoStart() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        }
    };

    public VivoInterstitialAdBase(String adId, String logPrefix) {
        super(adId);
        logTag = logPrefix;
        // The parameters are built once, with muted video, and reused by every load().
        AdParams.Builder builder = new AdParams.Builder(adId);
        builder.setVideoPlayMute(true);
        adParams = builder.build();
    }

    // Reaches into the SDK's inner ad object to fire its own close callback.
    private void forceAdClose() {
        // Reads a private field of the ad by reflection. If it holds an instance of a, it reads a
        // field declared on that object's direct superclass, and if that value is an interstitial
        // listener it calls its onAdClose. A null at any step ends the method quietly, and any
        // reflection exception is logged and swallowed.
        LogUtils.w(logTag + StringDecoder.decode(new byte[]{}, "")
                + state + StringDecoder.decode(new byte[]{}, "")
                + slotId);
        if (ad == null) {
            return;
        }
        try {
            Field adField = UnifiedVivoInterstitialAd.class.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            adField.setAccessible(true);
            Object baseAd = adField.get(ad);
            if (baseAd == null) {
                return;
            }
            LogUtils.v(logTag + StringDecoder.decode(new byte[]{}, "") + baseAd.getClass());
            if (baseAd instanceof a) {
                Class<?> superClass = baseAd.getClass().getSuperclass();
                if (superClass == null) {
                    return;
                }
                Field listenerField = superClass.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
                listenerField.setAccessible(true);
                Object realAdListener = listenerField.get(baseAd);
                if (!(realAdListener instanceof UnifiedVivoInterstitialAdListener)) {
                    return;
                }
                LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, ""));
                ((UnifiedVivoInterstitialAdListener) realAdListener).onAdClose();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Subclass hook that runs after the ad is built and its media listener is set, but before
     * onLoadStarted is reported.
     */
    protected abstract void attachAd(UnifiedVivoInterstitialAd ad);

    public void show() {
        LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "")
                + state + StringDecoder.decode(new byte[]{}, "")
                + slotId);
        // Showing works only from READY; in every other state the call returns silently.
        if (state != AdState.READY) {
            return;
        }
        // The slot enters SHOWING before the wrapper gets the ad, so that onAdShow or onAdFailed
        // arriving during postLoaded finds the state already set.
        stateListener.onShowRequested(slotId);
        state = AdState.SHOWING;
        adWrapper.postLoaded(ad);
        stateListener.onShowStarted(slotId);
    }

    @Override
    public void load() {
        LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "")
                + slotId);
        // Loading starts only from IDLE, so a call made during LOADING, LOAD_FAILED or RELEASED
        // returns here.
        if (state != AdState.IDLE) {
            return;
        }
        loadListener.onLoadRequested(slotId);
        state = AdState.LOADING;
        // The ad is tied to whichever activity is current at load time.
        ad = new UnifiedVivoInterstitialAd(AppSession.getCurrentActivity(), adParams, adListener);
        ad.setMediaListener(mediaListener);
        attachAd(ad);
        loadListener.onLoadStarted(slotId);
    }

    public void setAdWrapper(InterstitialAdHandler adWrapper) {
        // A null argument keeps the current wrapper and its callback registration.
        if (adWrapper == null) {
            return;
        }
        this.adWrapper = adWrapper;
        adWrapper.setCallback(wrapperListener);
    }

    @Override
    public void release() {
        LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "")
                + state + StringDecoder.decode(new byte[]{}, "")
                + slotId);
        // Calling release more than once has no further effect.
        if (state == AdState.RELEASED) {
            return;
        }
        state = AdState.RELEASED;
        if (adWrapper != null) {
            // The callbacks are detached before the reference is dropped, so later wrapper events
            // cannot reach onWrapperDone.
            adWrapper.resetCallback();
            adWrapper.clearCallback();
            adWrapper = null;
        }
    }

    public void onWrapperDone() {
        LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "")
                + state + StringDecoder.decode(new byte[]{}, "")
                + slotId);
        // After a release, events from the wrapper are ignored.
        if (state == AdState.RELEASED) {
            return;
        }
        // The forced close runs while the slot is not yet RELEASED, so the close callback can
        // still run; release() then makes any later call return at the check above.
        forceAdClose();
        release();
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the wrapper, not from state, so the slot reports not ready when no
        // wrapper is set, even in READY.
        return adWrapper != null && adWrapper.isAdReady();
    }

    @NonNull
    @Override
    public String toString() {
        // Combines the slot id, type, visibility and current state into a debugging string.
        return StringDecoder.decode(new byte[]{}, "")
                + slotId + ""
                + StringDecoder.decode(new byte[]{}, "")
                + slotType
                + StringDecoder.decode(new byte[]{}, "")
                + slotVisible + StringDecoder.decode(new byte[]{}, "")
                + state + "";
    }
}
