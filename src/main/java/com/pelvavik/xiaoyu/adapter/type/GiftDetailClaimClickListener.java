package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Forwards taps to onGiftClaimClicked when a listener is set.
 */
final class GiftDetailClaimClickListener implements android.view.View.OnClickListener {

	final GiftDetailActivityAdapter owner;

	GiftDetailClaimClickListener(GiftDetailActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		// The listener is read on each tap, so one set after the view was bound still receives
		// taps.
		if (owner.listener != null) {
			owner.listener.onGiftClaimClicked();
		}
	}
}
