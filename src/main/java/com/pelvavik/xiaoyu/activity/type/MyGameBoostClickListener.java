/*
 * Delegates a click to the static MyGameActivity.startBoost with the activity it was built with.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

/**
 * Starts the memory boost on click.
 */
final class MyGameBoostClickListener implements View.OnClickListener {
	final MyGameActivity activity;
	MyGameBoostClickListener(MyGameActivity activity) {
		this.activity = activity;
	}
    @Override
    public final void onClick(View v) {
        MyGameActivity.startBoost(activity);
    }

}
