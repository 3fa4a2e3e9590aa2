/*
 * Forwards each load-more request from the list view to SearchActivity's static loadMore with the
 * held activity.
 */
package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

final class SearchLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    final SearchActivity activity;

    SearchLoadMoreListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final void onLoadMore() {
        SearchActivity.loadMore(activity);
    }
}
