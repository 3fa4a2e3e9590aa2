package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * An Integer tag is passed on to onGameClick. Other tags are ignored.
 */
final class RecommendPositionCClickListener implements View.OnClickListener {

	final RecommendPageAdapter owner;

	RecommendPositionCClickListener(RecommendPageAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& tag instanceof Integer) {
			int position = ((Integer) tag).intValue();
			owner.listener.onGameClick(position);
		}
	}
}
