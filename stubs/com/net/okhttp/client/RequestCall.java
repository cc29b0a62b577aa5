// Stand-in for the okhttputils-style RequestCall: timeouts, then an asynchronous okhttp3 POST.
package com.net.okhttp.client;

import com.net.okhttp.client.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RequestCall {
    private static final OkHttpClient BASE = new OkHttpClient();
    private static final int ID = 0;

    private final String url;
    private final String content;
    private final MediaType mediaType;
    private long readMs;
    private long writeMs;
    private long connMs;

    RequestCall(String url, String content, MediaType mediaType) {
        this.url = url;
        this.content = content;
        this.mediaType = mediaType;
    }

    public RequestCall readTimeOut(long ms) {
        readMs = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeMs = ms;
        return this;
    }

    public RequestCall connTimeOut(long ms) {
        connMs = ms;
        return this;
    }

    /** Sends the request; answers arrive on okhttp's thread, bad input is answered at once. */
    public void execute(StringCallback callback) {
        final StringCallback cb = callback != null ? callback : new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
            }
        };
        if (url == null || url.trim().isEmpty()) {
            cb.onError(null, null, new IllegalArgumentException("url is empty"), ID);
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            cb.onError(null, null, new IllegalArgumentException("invalid url: " + url), ID);
            return;
        }
        if (content == null) {
            cb.onError(null, null, new IllegalArgumentException("content is null"), ID);
            return;
        }
        OkHttpClient.Builder builder = BASE.newBuilder();
        if (readMs > 0) builder.readTimeout(readMs, TimeUnit.MILLISECONDS);
        if (writeMs > 0) builder.writeTimeout(writeMs, TimeUnit.MILLISECONDS);
        if (connMs > 0) builder.connectTimeout(connMs, TimeUnit.MILLISECONDS);
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(RequestBody.create(mediaType, content))
                .build();
        // Callbacks run on okhttp's worker thread here, while okhttputils hands them to the main
        // thread.
        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onError(call, null, e, ID);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        cb.onError(call, response, new IOException("HTTP status " + response.code()), ID);
                        return;
                    }
                    String text;
                    try {
                        ResponseBody body = response.body();
                        text = body == null ? "" : body.string();
                    } catch (IOException e) {
                        cb.onError(call, response, e, ID);
                        return;
                    }
                    cb.onResponse(text, ID);
                } finally {
                    response.close();
                }
            }
        });
    }
}
