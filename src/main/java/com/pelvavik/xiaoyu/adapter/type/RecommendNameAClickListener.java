/*
 * Handles taps on RecommendPageAdapter views. It reads the owner's listener on each tap, so taps
 * do nothing until one is set, and it passes the String tag unchanged.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Only a String tag reaches onTagClick. Other tags are ignored.
 */
final class RecommendNameAClickListener implements View.OnClickListener {

	final RecommendPageAdapter owner;

	RecommendNameAClickListener(RecommendPageAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null  && owner.listener != null
				&& tag instanceof String) {
			String pkgName = (String) tag;
			owner.listener.onTagClick(pkgName);
		}
	}
}
