/*
 * Reply handler for posting a comment: success shows a toast and reloads the activity's comments
 * for its gameId as a string; failure shows the exception's j field as a toast.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.widget.Toast;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;

final class PostCommentListener implements CyanRequestListener {

    final CommentDetailActivity activity;

    PostCommentListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    public final void onRequestSucceeded(Object resp) {
        Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
        activity.loadComments("" + activity.gameId);
    }

    public final void onRequestFailed(CyanException error) {
        Toast.makeText(activity, error.j, Toast.LENGTH_SHORT).show();
    }
}
