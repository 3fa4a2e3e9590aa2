package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.CommentDialog;

/**
 * Sends the comment with its score, or keeps the dialog open if the text or the score is missing.
 */
final class SubmitCommentListener implements DialogInterface.OnClickListener {

    final CommentDetailActivity activity;
    final CommentDialog dialog;

    SubmitCommentListener(CommentDetailActivity activity, CommentDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String str = this.dialog.getContent();
        // The star level is halved with integer division, so 7 becomes 3.
        int score = this.dialog.getStarLevel() / 2;
        // Both a text and a score of at least one are needed.
        if(!TextUtils.isEmpty(str) && score > 0) {
            this.dialog.setDismiss(true);
            CommentDetailActivity.submitComment(activity, str, score);
        } else {
            Utils.showToast(activity, "请完成评分和评论");
            this.dialog.setDismiss(false);
        }
    }
}
