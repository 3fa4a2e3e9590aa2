/*
 * Pairs a WebView with a ToggleState value for one row.
 */
package com.pelvavik.xiaoyu.adapter;

import android.webkit.WebView;

import com.pelvavik.xiaoyu.adapter.type.ToggleState;

public final class WebHolder {
	public WebView webView;
	public ToggleState content;
}
