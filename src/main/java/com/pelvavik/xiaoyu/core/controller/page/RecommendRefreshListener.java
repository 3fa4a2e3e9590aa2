package com.pelvavik.xiaoyu.core.controller.page;

import android.widget.ListView;

import com.pelvavik.xiaoyu.pulltorefresh.library.PullToRefreshBase;
import com.pelvavik.xiaoyu.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

/**
 * Pull-to-refresh handler for the recommend list. It reloads the page without the cache and ends
 * the refresh animation after a delay.
 */
final class RecommendRefreshListener implements OnRefreshListener<ListView> {
    final RecommendFragment fragment;

    RecommendRefreshListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadData(false);
        // Completes the refresh after 1 second, on the list's UI thread.
        fragment.listView.postDelayed(new RefreshRunnable(this), 1000L);
    }
}
