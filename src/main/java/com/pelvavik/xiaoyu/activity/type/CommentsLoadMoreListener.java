package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

/**
 * Loads the next page of comments when the list reaches its end.
 */
final class CommentsLoadMoreListener implements LoadMoreListView.OnLoadMoreListener{
    final GameDetailActivity activity;

    CommentsLoadMoreListener(GameDetailActivity gamedetailactivity) {
        super();
        activity = gamedetailactivity;
    }

    @Override
    public final void onLoadMore() {
        GameDetailActivity.loadMoreGifts(activity);
    }
}
