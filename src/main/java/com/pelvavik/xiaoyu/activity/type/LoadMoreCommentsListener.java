/*
 * Handles the reply to a request sent by CommentLoadMoreListener, reaching the activity through
 * that parent: new comments follow the existing ones, the loading state ends, the list is redrawn,
 * and load-more stays on or is switched off at the last page.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.widget.Toast;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;

final class LoadMoreCommentsListener implements CyanRequestListener {

    final CommentLoadMoreListener parent;

    LoadMoreCommentsListener(CommentLoadMoreListener parent) {
        this.parent = parent;
    }

    public final void onRequestSucceeded(Object result) {
        TopicCommentsResp resp = (TopicCommentsResp) result;
        // Appended rather than replaced, so comments from earlier pages stay in the list.
        parent.activity.comments.addAll(resp.comments);
        parent.activity.listView.onLoadMoreComplete();
        CommentDetailActivity.showComments(parent.activity);
        // With currentPage 3 and pageCount 3 load-more is turned off and the end footer appears.
        if(parent.activity.currentPage < parent.activity.pageCount) {
            parent.activity.listView.setNeedLoadMore(true);
        } else {
            parent.activity.listView.setNeedLoadMore(false);
            parent.activity.listView.showEndFooterView();
        }
    }

    public final void onRequestFailed(CyanException error) {
        // The toast text is the exception's j field.
        Toast.makeText(parent.activity, error.j, Toast.LENGTH_SHORT).show();
    }
}
