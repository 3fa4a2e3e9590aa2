/*
 * Click handler that closes the AppListActivity it was built with by calling finish, whatever view
 * was clicked.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

final class AppListFinishListener implements View.OnClickListener  {
	final AppListActivity activity;
	AppListFinishListener(AppListActivity activity) {
		this.activity = activity;
	}
    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
