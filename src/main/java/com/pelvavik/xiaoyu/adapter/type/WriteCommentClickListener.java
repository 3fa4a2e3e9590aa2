package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Forwards taps to onWriteCommentClicked. It does nothing with no listener.
 */
final class WriteCommentClickListener implements View.OnClickListener {

	final DetailListAdapter owner;

	WriteCommentClickListener(DetailListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		// Read on each tap, so a listener set or cleared later takes effect at once.
		if (this.owner.listener != null) {
			this.owner.listener.onWriteCommentClicked();
		}
	}
}
