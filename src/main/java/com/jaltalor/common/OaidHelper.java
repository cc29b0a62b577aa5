/*
 * Fetches the device OAID on a new background thread and reports the result through a callback.
 * When the device does not support OAID, failure is reported at once on the calling thread
 * instead.
 */
package com.jaltalor.common;

import android.content.Context;
import android.text.TextUtils;

import com.StringDecoder;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;

public class OaidHelper {

    public void requestOaid(Context context, final OaidCallback callback) {
        if (DeviceID.supportedOAID(context)) {

            new Thread(() -> {
                String oaid = "";
                int tryCount = 0;

                // Because of the pre-increment, this makes at most 29 attempts, with 50 ms between
                // them, or about 1.45 s of sleeping before failure is reported.
                while (TextUtils.isEmpty(oaid) && ++tryCount < 30) {
                    oaid = DeviceIdentifier.getOAID(context);
                    LogUtils.d(StringDecoder.decode(new byte[]{}, "") + tryCount);
                    if (TextUtils.isEmpty(oaid)) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            LogUtils.e(e);
                        }
                    } else {
                        // 成功获取 OAID
                        callback.onSuccess(oaid);
                        break;
                    }
                }

                // 失败处理
                if (TextUtils.isEmpty(oaid)) {
                    callback.onFailure(StringDecoder.decode(new byte[]{}, ""));
                }
            }).start();

        } else {
            callback.onFailure(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public interface OaidCallback {
        void onSuccess(String oaid);
        void onFailure(String reason);
    }
}
