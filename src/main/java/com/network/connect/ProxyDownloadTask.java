/*
 * Native express ad stage that loads before showing. start() sets loadCallback and calls load(); a
 * successful load attaches the state callback and calls show(), and a failed load ends the stage
 * with LOAD_FAILED. After showing, an error closes the connector and fails with SHOW_FAILED, and a
 * close finishes the stage. A click cancels the stage, may schedule the main screen with true, and
 * finishes it. Exposure and finish events pass straight to the listener.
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
 * 先加载再展示，点击后结束当前加载器，需要拦截时拉起主界面
 */
public class ProxyDownloadTask extends BaseConnectStage {

    /**
     * The channel is fixed to PROXY_DOWNLOAD; the rest goes unchanged to the base stage.
     */
    public ProxyDownloadTask(NativeExpressAd ad, ConnectOptions options, int timeout, boolean loopCount) {
        super(ChannelType.PROXY_DOWNLOAD, ad, options, timeout, loopCount);
    }

    public ProxyDownloadTask(NativeExpressAd ad, ConnectOptions options, boolean loopCount) {
        // Passes -1 as the timeout.
        this(ad, options, -1, loopCount);
    }

    public ProxyDownloadTask(NativeExpressAd ad, ConnectOptions options) {
        this(ad, options, false);
    }

    @Override
    public void start() {
        // With no connector, an EXPRESS error is reported and the stage fails with UNAVAILABLE
        // without loading.
        if (connector == null) {
            Analytics.report(AdKind.EXPRESS, AdEvent.ERROR);
            listener.onFailed(this, AdLoader.Outcome.UNAVAILABLE);
        } else {
            // The load listener is attached before load() so the result reaches loadCallback.
            connector.setLoadListener(loadCallback);
            connector.load();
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
            // The connector is closed before the failure is reported.
            connector.close();
            listener.onFailed(ProxyDownloadTask.this, Outcome.SHOW_FAILED);
        }

        @Override
        public void onClose(String content) {
            LogUtils.i(tag + StringDecoder.decode(new byte[]{}, "") + content);
            connector.close();
            listener.onDone(ProxyDownloadTask.this);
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
            // The click ends the stage before onDone. The connector is still read for the
            // interception decision after cancel().
            cancel();
            if (connector.shouldIntercept()) {
                AppSession.scheduleMainLaunch(true);
            }
            listener.onDone(ProxyDownloadTask.this);
        }

        // This handler and onFinish only log and forward to the listener; unlike the other
        // handlers, they report no analytics.
        @Override
        public void onExposure(String label) {
            LogUtils.i(tag + StringDecoder.decode(new byte[]{}, "") + label);
            listener.onExposure(ProxyDownloadTask.this);
        }

        @Override
        public void onFinish(String label) {
            LogUtils.i(tag + StringDecoder.decode(new byte[]{}, "") + label);
            listener.onFinish(ProxyDownloadTask.this);
        }
    };

    private final BaseAdSlot.LoadListener loadCallback = new BaseAdSlot.LoadListener() {
        @Override
        public void onLoaded(String content) {
            // 加载成功后展示
            connector.setStateListener(callback);
            connector.show();
        }

        @Override
        public void onLoadFailed(String content) {
            // Nothing is closed here; only the LOAD_FAILED outcome is reported.
            listener.onFailed(ProxyDownloadTask.this, Outcome.LOAD_FAILED);
        }
    };
}
