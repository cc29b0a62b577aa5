// Stand-in for the okhttputils-style StringCallback: the body as text, or the failure.
package com.net.okhttp.client.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    /** A 2xx answer's body. */
    public abstract void onResponse(String response, int id);

    /** Any failure; call and response are null when the request never started. */
    public abstract void onError(Call call, Response response, Exception e, int id);
}
