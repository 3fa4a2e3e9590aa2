/*
 * Retry click handler that calls loadGameTable on NewGameTableActivity and then calls
 * setEmptyVisible(false) on it.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final NewGameTableActivity activity;

    RefreshClickListener(NewGameTableActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.loadGameTable();
        activity.setEmptyVisible(false);
    }
}
