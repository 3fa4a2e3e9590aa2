package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Sends an Integer tag, the game id, to onAllCommentsClicked. Any other tag is ignored.
 */
final class PositionClickListener implements View.OnClickListener {
	final DetailListAdapter owner;
	PositionClickListener(DetailListAdapter adapter) {
		this.owner = adapter;
	}
	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && this.owner.listener != null
				&& tag instanceof Integer) {
			int position = (Integer) tag;
			this.owner.listener.onAllCommentsClicked(position);
		}
	}
}
