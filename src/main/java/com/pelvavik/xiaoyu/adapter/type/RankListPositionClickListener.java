/*
 * Null or non-Integer tags, or no listener on the owning RankListPageAdapter, skip the call. The
 * listener is looked up on each tap, not when this object is built.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * An Integer tag, the game id, is passed to onRankGameClicked.
 */
final class RankListPositionClickListener implements android.view.View.OnClickListener {

	final RankListPageAdapter owner;

	RankListPositionClickListener(RankListPageAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& (tag instanceof Integer)) {
			int position = ((Integer) tag).intValue();
			owner.listener.onRankGameClicked(position);
		}
	}
}
