package com.pelvavik.xiaoyu.activity.type;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads every link inside the same WebView and hides the view while a page loads.
 */
final class WebkitViewClient extends WebViewClient {

    final WebkitActivity activity;

    WebkitViewClient(WebkitActivity activity) {
        this.activity = activity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // hidden while the new page loads
        view.setVisibility(View.GONE);
        view.loadUrl(url);
        // Returning true tells the WebView the link was handled here.
        return true;
    }

    public final void onPageFinished(WebView view, String url) {
        // shown again once loaded
        view.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // After an error the load is stopped; the WebView stays usable for the next page.
        view.stopLoading();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // pages with invalid certificates are not loaded
        handler.cancel();
    }
}
