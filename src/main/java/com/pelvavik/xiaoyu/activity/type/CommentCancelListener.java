package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;

import com.pelvavik.xiaoyu.view.widget.CommentDialog;

/**
 * Cancel button of the comment dialog: lets the dialog close without submitting.
 */
final class CommentCancelListener implements DialogInterface.OnClickListener{
    final GameDetailActivity activity;
    final CommentDialog dialog;

    CommentCancelListener(GameDetailActivity gamedetailactivity, CommentDialog commentdialog) {
        activity = gamedetailactivity;
        dialog = commentdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialog.setDismiss(true);
    }
}
