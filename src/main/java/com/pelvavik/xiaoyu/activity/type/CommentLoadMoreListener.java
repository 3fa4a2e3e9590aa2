/*
 * Requests the next page of topic comments, ten per page, through the activity's cyanSdk, and
 * LoadMoreCommentsListener handles the reply.
 */
package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

final class CommentLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    final CommentDetailActivity activity;

    CommentLoadMoreListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    public final void onLoadMore() {
        activity.currentPage++;
        // The page is advanced before the check: with pageCount 3 and currentPage 3 it becomes 4
        // and no request goes out.
        if(activity.currentPage <= activity.pageCount) {
            activity.cyanSdk.getTopicComments(activity.topicId, 10, activity.currentPage, null, "", 0,
                        0, new LoadMoreCommentsListener(this));
        }
    }
}
