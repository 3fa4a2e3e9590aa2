package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

/**
 * Loads the next page of strategies when the list reaches its end.
 */
final class StrategyLoadMoreListener implements LoadMoreListView.OnLoadMoreListener{
    final GameDetailActivity activity;

    StrategyLoadMoreListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        // Called by the list when it reaches its end; the loading itself is in GameDetailActivity.
        GameDetailActivity.loadMoreStrategies(activity);
    }
}
