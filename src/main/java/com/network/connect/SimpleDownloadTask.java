/*
 * Native express ad stage that shows at once and counts the show itself as completion. onShow
 * reports done to the listener, optionally after scheduling the connector to close autoCloseDelay
 * seconds later. Before that, the constructor copies the connector's enabled state into the
 * options status. An error closes the connector and fails with SHOW_FAILED. A close only closes
 * the connector and a click only cancels the stage, because the listener already received onDone
 * at show time.
 */
package com.network.connect;

import com.sdk.ads.ChannelType;
import com.ads.fullscreen.ConnectOptions;
import com.ads.unified.BaseAdSlot;
import com.ads.unified.NativeExpressAd;
import com.StringDecoder;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdKind;
import com.jaltalor.analysis.Analytics;
import com.jaltalor.common.LogUtils;
import com.ooQQQoO.util.TaskExecutor;

/**
 * 原生模板广告加载器
 * 直接展示，展示即视为完成，可按延时自动关闭广告位
 */
public class SimpleDownloadTask extends BaseConnectStage {

    /**
     * There is no loopCount parameter; false is always passed to the base stage.
     */
    public SimpleDownloadTask(NativeExpressAd ad, ConnectOptions options, int timeout) {
        super(ChannelType.SIMPLE_DOWNLOAD, ad, options, timeout, false);
        // The options status is left untouched when there is no connector.
        if (connector != null) {
            // 按广告位状态设置选项
            if (connector.isEnabled()) {
                options.setStatus(ConnectOptions.Status.ENABLED);
            } else {
                options.setStatus(ConnectOptions.Status.DISABLED);
            }
        }
    }

    @Override
    public void start() {
        // With no connector, an EXPRESS error is reported and the stage fails with UNAVAILABLE
        // without showing.
        if (connector == null) {
            Analytics.report(AdKind.EXPRESS, AdEvent.ERROR);
            listener.onFailed(this, AdLoader.Outcome.UNAVAILABLE);
        } else {
            // The state listener is set before show() so that this show's events reach the
            // callback.
            connector.setStateListener(callback);
            connector.show();
        }
    }

    private final BaseAdSlot.StateListener callback = new BaseAdSlot.StateListener() {
        @Override
        public void onError(String content) {
            LogUtils.d(tag + StringDecoder.decode(new byte[]{}, "") + content);
            Analytics.report(
                    AdKind.EXPRESS,
                    AdEvent.ERROR
            );
            connector.close();
            listener.onFailed(SimpleDownloadTask.this, Outcome.SHOW_FAILED);
        }

        @Override
        public void onClose(String content) {
            LogUtils.i(tag + StringDecoder.decode(new byte[]{}, "") + content);
            // No listener call follows, since onDone was already sent from onShow.
            connector.close();
        }

        @Override
        public void onShow(String content) {
            LogUtils.d(tag + StringDecoder.decode(new byte[]{}, "") + content);
            Analytics.report(
                    AdKind.EXPRESS,
                    AdEvent.SHOW
            );
            // Example: an autoCloseDelay of 3 schedules connector.close on the main thread 3
            // seconds after the show. The listener still gets onDone right away, not after the
            // close.
            if (autoCloseDelay > 0) {
                TaskExecutor.postMainDelayedSeconds(connector::close, autoCloseDelay);
            }
            listener.onDone(SimpleDownloadTask.this);
        }

        @Override
        public void onClick(String content) {
            LogUtils.w(tag + StringDecoder.decode(new byte[]{}, "") + content);
            Analytics.report(
                    AdKind.EXPRESS,
                    AdEvent.CLICK
            );
            // The click only ends the stage. No interception check or listener call follows here,
            // unlike the other native express stages.
            cancel();
        }
    };
}
