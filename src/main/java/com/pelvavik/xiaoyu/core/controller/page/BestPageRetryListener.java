/*
 * Retry button handler for the best page's error panel: it reissues the page request, then hides
 * the panel.
 */
package com.pelvavik.xiaoyu.core.controller.page;

import android.view.View;

final class BestPageRetryListener implements View.OnClickListener {

	BestPageRetryListener(BestPageFragment fragment) {
		this.fragment = fragment;
	}
	
	final BestPageFragment fragment;

	@Override
	public final void onClick(View v) {
		fragment.loadData();
		fragment.showErrorView(false);
	}

}
