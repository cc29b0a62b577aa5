package com.network.connect;

import com.sdk.ads.ChannelType;
import com.ads.fullscreen.ConnectOptions;
import com.ads.unified.BaseAdSlot;
import com.ads.unified.NativeExpressAd;

/**
 * 原生模板广告加载器
 * 直接展示，点击后结束当前加载器，需要拦截时拉起主界面
 */
public class DownloadTask extends BaseConnectStage {

    public DownloadTask(NativeExpressAd ad, ConnectOptions options, int timeout, boolean loopCount) {
        super(ChannelType.DOWNLOAD, ad, options, timeout, loopCount);
    }

    public DownloadTask(NativeExpressAd ad, ConnectOptions options, boolean loopCount) {
        this(ad, options, -1, loopCount);
    }

    public DownloadTask(NativeExpressAd ad, ConnectOptions options) {
        this(ad, options, false);
    }

    @Override
    public void start() {
        if (connector == null) {
            com.jaltalor.analysis.Analytics.report(com.jaltalor.analysis.AdKind.EXPRESS, com.jaltalor.analysis.AdEvent.ERROR);
            listener.onFailed(this, AdLoader.Outcome.UNAVAILABLE);
        } else {
            connector.setStateListener(callback);
            connector.show();
        }
    }

    private final BaseAdSlot.StateListener callback = new BaseAdSlot.StateListener() {
        @Override
        public void onError(String content) {
            com.jaltalor.common.LogUtils.e(tag + com.StringDecoder.decode(new byte[]{}, "") + content);
            com.jaltalor.analysis.Analytics.report(
                    com.jaltalor.analysis.AdKind.EXPRESS,
                    com.jaltalor.analysis.AdEvent.ERROR
            );
            connector.close();
            listener.onFailed(DownloadTask.this, Outcome.SHOW_FAILED);
        }

        @Override
        public void onClose(String content) {
            com.jaltalor.common.LogUtils.i(tag + com.StringDecoder.decode(new byte[]{}, "") + content);
            connector.close();
            listener.onDone(DownloadTask.this);
        }

        @Override
        public void onShow(String content) {
            com.jaltalor.common.LogUtils.i(tag + com.StringDecoder.decode(new byte[]{}, "") + content);
            com.jaltalor.analysis.Analytics.report(
                    com.jaltalor.analysis.AdKind.EXPRESS,
                    com.jaltalor.analysis.AdEvent.SHOW
            );
        }

        @Override
        public void onClick(String content) {
            com.jaltalor.common.LogUtils.w(tag + com.StringDecoder.decode(new byte[]{}, "") + content);
            com.jaltalor.analysis.Analytics.report(
                    com.jaltalor.analysis.AdKind.EXPRESS,
                    com.jaltalor.analysis.AdEvent.CLICK
            );
            cancel();
            if (connector.shouldIntercept()) {
                com.ooQQQoO.util.AppSession.scheduleMainLaunch(true);
            }
            listener.onDone(DownloadTask.this);
        }
    };
}
