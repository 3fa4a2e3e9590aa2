/*
 * Load-more handler for the hot tab, calling CategoryDetailActivity's static loadMore with the
 * held activity and the tab id "hot".
 */
package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

final class HotLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    final CategoryDetailActivity activity;

    HotLoadMoreListener(CategoryDetailActivity activity) {
        this.activity = activity;
    }

    public final void onLoadMore() {
        CategoryDetailActivity.loadMore(activity, "hot");
    }
}
