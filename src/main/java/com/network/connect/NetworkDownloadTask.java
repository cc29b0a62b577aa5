/*
 * Interstitial ad stage that loads first and shows only after the load succeeds. start() attaches
 * loadCallback and calls load(); onLoaded then attaches the state callback and calls show(), while
 * onLoadFailed fails with LOAD_FAILED. The state callback forwards exposure, finish and click
 * events to the listener and closes the slot on error or close. When autoCloseDelay is positive,
 * it also schedules cancel() on the main thread that many seconds after the show. Unlike the
 * native express stages, it keeps its own slot in delegate and extends AdLoader directly.
 */
package com.network.connect;

import com.sdk.ads.ChannelType;
import com.ads.fullscreen.InterstitialAdShower;
import com.ads.unified.BaseAdSlot;
import com.ads.unified.InterstitialSlot;
import com.StringDecoder;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdKind;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.common.LogUtils;
import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.TaskExecutor;

/**
 * 插屏广告加载器
 * 先加载再展示，可按延时自动结束，点击时需要拦截则主动关闭并拉起主界面
 */
public class NetworkDownloadTask extends AdLoader {

    /**
     * The shower is attached to the slot only when a slot is given. A null slot is still stored
     * and makes start() fail with UNAVAILABLE.
     */
    public NetworkDownloadTask(InterstitialSlot connector, InterstitialAdShower adShower, int timeout, boolean loopCount) {
        super(ChannelType.NETWORK_DOWNLOAD, timeout, loopCount);
        delegate = connector;
        if (connector != null) {
            connector.setAdWrapper(adShower);
        }
    }

    public NetworkDownloadTask(InterstitialSlot connector, InterstitialAdShower adShower) {
        // Passes -1 as the timeout and false as loopCount.
        this(connector, adShower, -1, false);
    }

    @Override
    public void start() {
        if (delegate == null) {
            listener.onFailed(this, Outcome.UNAVAILABLE);
        } else {
            delegate.setLoadListener(loadCallback);
            delegate.load();
        }
    }

    @Override
    public void cancel() {
        if (delegate != null) {
            delegate.close();
        }
    }

    private final BaseAdSlot.StateListener callback = new BaseAdSlot.StateListener() {

        /**
         * 结束当前加载器
         */
        private void cancelLoader() { cancel(); }

        @Override
        public void onError(String content) {
            LogUtils.e(tag + StringDecoder.decode(new byte[]{}, "") + content);
            Analytics.report(
                    AdKind.INTERSTITIAL,
                    AdEvent.ERROR
            );
            // The slot is closed before SHOW_FAILED is reported.
            delegate.close();
            listener.onFailed(NetworkDownloadTask.this, Outcome.SHOW_FAILED);
        }

        @Override
        public void onClose(String content) {
            LogUtils.i(tag + StringDecoder.decode(new byte[]{}, "") + content);
            delegate.close();
            listener.onDone(NetworkDownloadTask.this);
        }

        @Override
        public void onExposure(String content) {
            LogUtils.i(tag + StringDecoder.decode(new byte[]{}, "") + content);
            listener.onExposure(NetworkDownloadTask.this);
        }

        @Override
        public void onFinish(String content) {
            LogUtils.i(tag + StringDecoder.decode(new byte[]{}, "") + content);
            listener.onFinish(NetworkDownloadTask.this);
        }

        @Override
        public void onShow(String content) {
            LogUtils.d(tag + StringDecoder.decode(new byte[]{}, "") + content);
            Analytics.report(
                    AdKind.INTERSTITIAL,
                    AdEvent.SHOW
            );
            // Example: with autoCloseDelay 5, cancelLoader runs on the main thread 5 seconds after
            // the show and closes the slot. A value of zero or less schedules nothing.
            if (autoCloseDelay > 0) {
                TaskExecutor.postMainDelayedSeconds(this::cancelLoader, autoCloseDelay);
            }
        }

        @Override
        public void onClick(String content) {
            LogUtils.d(tag + StringDecoder.decode(new byte[]{}, "") + content);
            Analytics.report(
                    AdKind.INTERSTITIAL,
                    AdEvent.CLICK
            );
            // The click is passed to the listener first, and the stage is not finished here.
            listener.onClicked(NetworkDownloadTask.this);
            // When interception is requested the slot is closed and the main screen launch is
            // scheduled with false, while the native express stages pass true.
            if (delegate.shouldIntercept()) {
                // 需要拦截时主动关闭
                delegate.close();
                AppSession.scheduleMainLaunch(false);
            }
        }
    };

    private final BaseAdSlot.LoadListener loadCallback = new BaseAdSlot.LoadListener() {
        @Override
        public void onLoaded(String content) {
            // 加载成功后展示
            delegate.setStateListener(callback);
            delegate.show();
        }

        @Override
        public void onLoadFailed(String content) {
            // A load failure only reports LOAD_FAILED; nothing is closed or shown.
            listener.onFailed(NetworkDownloadTask.this, Outcome.LOAD_FAILED);
        }
    };

    /**
     * Set once in the constructor and possibly null. start() and cancel() check for null, but the
     * callbacks do not, since they run only after start() has attached them to a non-null slot.
     */
    private final InterstitialSlot delegate;
}
