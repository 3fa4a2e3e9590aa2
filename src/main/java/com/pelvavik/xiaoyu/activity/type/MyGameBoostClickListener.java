package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

/**
 * Starts the memory boost on click.
 */
final class MyGameBoostClickListener implements View.OnClickListener {
	final MyGameActivity activity;
	MyGameBoostClickListener(MyGameActivity arg1) {
		activity = arg1;
	}
    @Override
    public final void onClick(View v) {
        MyGameActivity.startBoost(activity);
    }

}
