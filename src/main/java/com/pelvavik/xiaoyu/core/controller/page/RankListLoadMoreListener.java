/*
 * Called by LoadMoreListView when more rank games are wanted. It fetches the fragment's next page
 * URL with request 34, and onResult appends that reply to the current games.
 */
package com.pelvavik.xiaoyu.core.controller.page;

import android.text.TextUtils;

import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView.OnLoadMoreListener;

final class RankListLoadMoreListener implements OnLoadMoreListener {

	RankListLoadMoreListener(RankListPageFragment fragment) {
		this.fragment = fragment;
	}
	
	final RankListPageFragment fragment;

	@Override
	public final void onLoadMore() {
		if (fragment.activity == null || fragment.activity.isFinishing()) {
			return;
		}
		
		String next = fragment.loader.getNextPage();
		// With no next page, the footer is released at once and no request is made.
		if (TextUtils.isEmpty(next)) {
			fragment.listView.onLoadMoreComplete();
			return;
		}
		
		// Lets onResult show the end footer once the last page arrives.
		fragment.loadingMore = true;
		
		RequestParams params = new RequestParams();
		params.url = next;
		DataManager.getInstance().request(34, fragment, params);
	}

}
