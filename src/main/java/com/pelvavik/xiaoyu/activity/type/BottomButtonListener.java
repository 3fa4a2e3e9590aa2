/*
 * Holds the GameDetailActivity it was built with and, on any click, ignores the clicked view and
 * calls that same activity.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

/**
 * Forwards a click to the activity's write-comment action.
 */
final class BottomButtonListener implements View.OnClickListener{
    final GameDetailActivity activity;

    BottomButtonListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onWriteCommentClicked();
    }
}
