/*
 * Dialog button handler that calls setDismiss(true) on the CommentDialog it was built with,
 * whichever button index arrives.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;

import com.pelvavik.xiaoyu.view.widget.CommentDialog;

final class CancelCommentListener implements DialogInterface.OnClickListener {

    final CommentDetailActivity activity;
    final CommentDialog dialog;

    CancelCommentListener(CommentDetailActivity activity, CommentDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // this.dialog is the CommentDialog field, not the DialogInterface parameter of the same
        // name.
        this.dialog.setDismiss(true);
    }
}
