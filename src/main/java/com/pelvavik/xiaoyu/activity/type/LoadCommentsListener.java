/*
 * Handles the reply to a full comment load: it saves the topic id and page count that
 * CommentLoadMoreListener later reads, replaces the activity's comments with the returned ones,
 * scrolls to the top and redraws. A failure only shows a short toast.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.widget.Toast;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;

final class LoadCommentsListener implements CyanRequestListener {

    final CommentDetailActivity activity;

    LoadCommentsListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    public final void onRequestSucceeded(Object resp) {
        TopicLoadResp topicLoadResp = (TopicLoadResp) resp;
        activity.topicId = topicLoadResp.topic_id;
        activity.pageCount = topicLoadResp.total_page_no;
        // The counter is reset here because CommentLoadMoreListener increments it and compares it
        // with pageCount before each further request.
        CommentDetailActivity.resetCurrentPage(activity);
        ArrayList<Comment> comments = topicLoadResp.comments;
        // Clearing before adding makes each successful load replace the list instead of extending
        // it.
        activity.comments.clear();
        activity.comments.addAll(comments);
        // Ends the list's loading state before scrolling to the first row.
        activity.listView.onLoadMoreComplete();
        activity.listView.setSelection(0);
        CommentDetailActivity.showComments(activity);
        // Load-more is enabled only while pages remain, e.g. currentPage 1 and pageCount 3.
        if(activity.currentPage < activity.pageCount) {
            activity.listView.setNeedLoadMore(true);
        }
    }

    public final void onRequestFailed(CyanException error) {
        Toast.makeText(activity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
    }
}
