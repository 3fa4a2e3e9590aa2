/*
 * Handles the reply to a comment topic load for a GameDetailActivity. On success it stores the
 * topic id on the activity and builds a fresh CommentPage from the reply's comments and total
 * count, stamped with the activity's game id. It then refreshes the detail tab and, if the
 * listener was built with scrollToSelected, jumps the detail list to the comments row. On failure
 * it only shows a short toast.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.widget.Toast;

import com.pelvavik.xiaoyu.model.CommentPage;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;

final class GameCommentLoadListener implements CyanRequestListener {
	private final GameDetailActivity activity;
	private final boolean scrollToSelected;
	GameCommentLoadListener(GameDetailActivity activity, boolean scrollToSelected) {
		this.activity = activity;
		this.scrollToSelected = scrollToSelected;
	}
    @Override
    public final void onRequestSucceeded(Object resp) {
        TopicLoadResp topic = (TopicLoadResp) resp;
        activity.topicId = topic.topic_id;
        ArrayList<Comment> comments = topic.comments;
        // A new page replaces any earlier one, so comments from repeated loads are never merged.
        activity.topComment = new CommentPage();
        activity.topComment.comments.addAll(comments);
        activity.topComment.gameId = activity.gameId;
        activity.topComment.commentCount = topic.cmt_sum;
        activity.refreshTab("detail");
        
        if(this.scrollToSelected) {
        	int index = GameDetailActivity.findCommentsPosition(activity);
        	// A negative position means no comments row was found, so the list is not moved.
        	if (index >= 0) {
        		activity.detailList.setSelection(index);
        	}
        }
    }
    @Override
    public final void onRequestFailed(CyanException e) {
        Toast.makeText(activity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
    }
}
