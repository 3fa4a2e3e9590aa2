/*
 * Ends the pull-to-refresh animation; RecommendRefreshListener posts it to the list one second
 * after starting a reload.
 */
package com.pelvavik.xiaoyu.core.controller.page;

final class RefreshRunnable implements Runnable {
    final RecommendRefreshListener recommendRefreshListener;

    RefreshRunnable(RecommendRefreshListener listener) {
        recommendRefreshListener = listener;
    }

    @Override
    public final void run() {
       recommendRefreshListener.fragment.pullToRefreshList.onRefreshComplete();
    }
}
