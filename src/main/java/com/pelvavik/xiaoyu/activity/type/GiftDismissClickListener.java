/*
 * Click handler that only dismisses the operation dialog of the GiftDetailActivity it was built
 * with.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

final class GiftDismissClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;
	GiftDismissClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}
    @Override
    public final void onClick(View v) {
        activity.operDialog.dismiss();
    }

}
