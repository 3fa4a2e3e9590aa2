package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

/**
 * Only closes the gift operation dialog.
 */
final class GiftDismissClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;
	GiftDismissClickListener(GiftDetailActivity arg1) {
		activity = arg1;
	}
    @Override
    public final void onClick(View v) {
        activity.operDialog.dismiss();
    }

}
