/*
 * Reads a URL from the launching intent and shows it in a full-screen WebView; without a URL the
 * activity closes at once.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.StringDecoder;

/** Shows the policy page whose URL the link passed. */
public class WActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key of the intent extra comes from StringDecoder.decode.
        String url = getIntent().getStringExtra(StringDecoder.decode(new byte[0], ""));
        if (TextUtils.isEmpty(url)) {
            // The return stops here, so no WebView is built for a finishing activity.
            finish();
            return;
        }
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
