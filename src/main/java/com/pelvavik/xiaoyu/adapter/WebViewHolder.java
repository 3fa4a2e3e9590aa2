/*
 * Caches the single WebView of a row that shows web content.
 */
package com.pelvavik.xiaoyu.adapter;

import android.webkit.WebView;

public final class WebViewHolder {

	public WebView webView;
}
