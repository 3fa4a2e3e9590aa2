/*
 * Connects LoadMoreListView's load-more callback to the static GameDetailActivity.loadMoreNews,
 * passing the activity captured at construction.
 */
package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

final class NewsLoadMoreListener implements LoadMoreListView.OnLoadMoreListener{
    final GameDetailActivity activity;

    NewsLoadMoreListener(final GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        GameDetailActivity.loadMoreNews(activity);
    }
}
