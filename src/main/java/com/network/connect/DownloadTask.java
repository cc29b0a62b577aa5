/*
 * Native express ad stage that shows the ad straight away, with no load step, and reports its
 * outcome to the inherited listener. start() gives the inherited connector the state callback and
 * calls show(); the callback then drives the end of the stage. An error closes the connector and
 * fails with SHOW_FAILED, and a close finishes the stage. A click cancels the stage, may schedule
 * the main screen, and finishes it. Analytics events are reported under the EXPRESS kind.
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
import com.ooQQQoO.util.AppSession;

/**
 * 原生模板广告加载器
 * 直接展示，点击后结束当前加载器，需要拦截时拉起主界面
 */
public class DownloadTask extends BaseConnectStage {

    /**
     * The channel is fixed to DOWNLOAD; the other arguments go unchanged to the base stage.
     */
    public DownloadTask(NativeExpressAd ad, ConnectOptions options, int timeout, boolean loopCount) {
        super(ChannelType.DOWNLOAD, ad, options, timeout, loopCount);
    }

    /**
     * Passes -1 as the timeout.
     */
    public DownloadTask(NativeExpressAd ad, ConnectOptions options, boolean loopCount) {
        this(ad, options, -1, loopCount);
    }

    public DownloadTask(NativeExpressAd ad, ConnectOptions options) {
        this(ad, options, false);
    }

    @Override
    public void start() {
        // With no connector the stage fails at once with UNAVAILABLE, and the callback below is
        // never attached.
        if (connector == null) {
            Analytics.report(AdKind.EXPRESS, AdEvent.ERROR);
            listener.onFailed(this, AdLoader.Outcome.UNAVAILABLE);
        } else {
            // The listener is set before show() so that state events from this show reach the
            // callback.
            connector.setStateListener(callback);
            connector.show();
        }
    }

    private final BaseAdSlot.StateListener callback = new BaseAdSlot.StateListener() {
        @Override
        public void onError(String content) {
            LogUtils.e(tag + StringDecoder.decode(new byte[]{}, "") + content);
            Analytics.report(
                    AdKind.EXPRESS,
                    AdEvent.ERROR
            );
            connector.close();
            listener.onFailed(DownloadTask.this, Outcome.SHOW_FAILED);
        }

        @Override
        public void onClose(String content) {
            LogUtils.i(tag + StringDecoder.decode(new byte[]{}, "") + content);
            connector.close();
            listener.onDone(DownloadTask.this);
        }

        @Override
        public void onShow(String content) {
            LogUtils.i(tag + StringDecoder.decode(new byte[]{}, "") + content);
            Analytics.report(
                    AdKind.EXPRESS,
                    AdEvent.SHOW
            );
        }

        @Override
        public void onClick(String content) {
            LogUtils.w(tag + StringDecoder.decode(new byte[]{}, "") + content);
            Analytics.report(
                    AdKind.EXPRESS,
                    AdEvent.CLICK
            );
            // The click ends the stage before anything else. The connector is still asked about
            // interception after cancel(), and when it asks for it the main screen launch is
            // scheduled with true before onDone is sent.
            cancel();
            if (connector.shouldIntercept()) {
                AppSession.scheduleMainLaunch(true);
            }
            listener.onDone(DownloadTask.this);
        }
    };
}
