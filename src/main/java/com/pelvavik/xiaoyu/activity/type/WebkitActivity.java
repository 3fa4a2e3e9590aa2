/*
 * Shows a single web page. onCreate reads the url extra from the launching intent and loads it in
 * the layout's WebView, with JavaScript on and the cache bypassed. Navigation goes through
 * WebkitViewClient and downloads through WebkitDownloadListener. onResume and onPause report page
 * and session timing to Umeng analytics.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvavik.xiaoyu.R;
import com.umeng.analytics.MobclickAgent;

public class WebkitActivity extends Activity {

    private String url;
    private WebViewClient webViewClient = new WebkitViewClient(this);
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(WebkitActivity.class.getName());
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(WebkitActivity.class.getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webkit_activity);
        Intent arg = this.getIntent();
        // Without an intent or a url extra, the WebView is still set up but nothing is loaded.
        if (arg != null) {
            this.url = arg.getStringExtra("url");
        }
        WebView webView = (WebView) this.findViewById(R.id.webView);
        // Both handlers are attached before loadUrl, so the first page load already goes through
        // them.
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new WebkitDownloadListener(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setNeedInitialFocus(false);
        // LOAD_NO_CACHE makes every load go to the network instead of the local cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (url != null) {
            webView.loadUrl(this.url);
        }
    }
}
