package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Sends an Integer tag, the game id, to onGameClicked. A null or non-Integer tag is ignored.
 */
final class GameClickListener implements View.OnClickListener {

	final DetailListAdapter owner;

	GameClickListener(DetailListAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		// The listener is read at click time; the tag is unboxed only after the Integer check.
		if (tag != null && this.owner.listener != null
				&& tag instanceof Integer) {
			int position = (Integer) tag;
			this.owner.listener.onGameClicked(position);
		}
	}
}
