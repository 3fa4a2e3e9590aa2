package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

/**
 * Forwards a click to the activity's follow action.
 */
final class TopButtonListener implements View.OnClickListener{
    final GameDetailActivity activity;

    TopButtonListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onFollowClicked();
    }
}
