package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.CommentDialog;

/**
 * Submit button of the comment dialog: sends text and rating, or keeps the dialog open if the text
 * or the rating is missing.
 */
final class CommentSubmitListener implements DialogInterface.OnClickListener{
    final GameDetailActivity activity;
    final CommentDialog dialog;

    CommentSubmitListener(GameDetailActivity activity, CommentDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String content = dialog.getContent();
        // Halves the star level with integer division, so a level of 7 is sent as 3.
        int score = dialog.getStarLevel() / 2;
        // Empty text and a zero rating are both rejected.
        if (!TextUtils.isEmpty(content) && score > 0) {
            dialog.setDismiss(true);
            GameDetailActivity.submitComment(activity, content, score);
        } else {
            Utils.showToast(activity, "请完成评分和评论");
            // Keeps the dialog open so the user can finish the comment.
            dialog.setDismiss(false);
        }
    }
}
