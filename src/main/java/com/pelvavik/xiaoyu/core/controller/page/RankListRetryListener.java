/*
 * Retry button handler for the rank page's error panel: it reissues the rank list request and
 * hides the panel.
 */
package com.pelvavik.xiaoyu.core.controller.page;

import android.view.View;

final class RankListRetryListener implements View.OnClickListener {

	RankListRetryListener(RankListPageFragment fragment) {
		this.fragment = fragment;
	}
	
	final RankListPageFragment fragment;

	@Override
	public final void onClick(View v) {
		fragment.loadData();
		fragment.showErrorView(false);
	}

}
