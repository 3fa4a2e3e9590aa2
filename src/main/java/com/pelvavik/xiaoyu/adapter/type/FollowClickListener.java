package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Forwards taps to onFollowClicked. It does nothing with no listener.
 */
final class FollowClickListener implements View.OnClickListener {

	final DetailListAdapter owner;

	FollowClickListener(DetailListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		// The listener is read at click time, so one set after binding still gets the tap.
		if (this.owner.listener != null) {
			this.owner.listener.onFollowClicked();
		}
	}
}
