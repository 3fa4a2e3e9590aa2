/*
 * Retry button handler for the category page's error panel: it reissues the category request and
 * then hides the panel.
 */
package com.pelvavik.xiaoyu.core.controller.page;

import android.view.View;

final class CategoryPageRetryListener implements View.OnClickListener {

	CategoryPageRetryListener(CategoryPageFragment fragment) {
		this.fragment = fragment;
	}
	
	final CategoryPageFragment fragment;

	@Override
	public final void onClick(View v) {
		fragment.loadData();
		fragment.showErrorView(false);
	}

}
