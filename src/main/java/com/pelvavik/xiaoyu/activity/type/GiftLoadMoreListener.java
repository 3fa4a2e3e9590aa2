/*
 * Connects LoadMoreListView's load-more callback to the static GameDetailActivity.loadMoreGifts,
 * passing the activity captured at construction.
 */
package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

final class GiftLoadMoreListener implements LoadMoreListView.OnLoadMoreListener{
    final GameDetailActivity activity;

    GiftLoadMoreListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        GameDetailActivity.loadMoreGifts(activity);
    }
}
