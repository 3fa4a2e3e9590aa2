/*
 * Load-more handler for the new tab, calling CategoryDetailActivity's static loadMore with the
 * held activity and the tab id "new".
 */
package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

final class NewLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    final CategoryDetailActivity activity;

    NewLoadMoreListener(CategoryDetailActivity activity) {
        this.activity = activity;
    }

    public final void onLoadMore() {
        CategoryDetailActivity.loadMore(activity, "new");
    }
}
