/*
 * Forwards each load-more request from the list view to BestGameListActivity's static loadMore,
 * passing the activity given at construction.
 */
package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

final class BestGameLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    final BestGameListActivity activity;

    BestGameLoadMoreListener(BestGameListActivity activity) {
        this.activity = activity;
    }

    public final void onLoadMore() {
        BestGameListActivity.loadMore(activity);
    }
}
