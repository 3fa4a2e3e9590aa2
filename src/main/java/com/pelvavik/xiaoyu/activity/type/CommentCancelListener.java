/*
 * Button listener for a CommentDialog that ignores the pressed button and passed interface and
 * only calls setDismiss(true) on the dialog it holds.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;

import com.pelvavik.xiaoyu.view.widget.CommentDialog;

final class CommentCancelListener implements DialogInterface.OnClickListener{
    final GameDetailActivity activity;
    final CommentDialog dialog;

    CommentCancelListener(GameDetailActivity activity, CommentDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // CommentSubmitListener passes false here when input is missing, so this cancel path
        // always lets the dialog close.
        dialog.setDismiss(true);
    }
}
