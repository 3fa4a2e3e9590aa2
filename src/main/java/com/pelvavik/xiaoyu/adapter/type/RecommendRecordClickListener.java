package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Only a GameInfo tag reaches onBookClick. Other tags, or no listener, are ignored.
 */
final class RecommendRecordClickListener implements android.view.View.OnClickListener {

	final RecommendPageAdapter owner;

	RecommendRecordClickListener(RecommendPageAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& (tag instanceof GameInfo)) {
			GameInfo classify = (GameInfo) tag;
			owner.listener.onBookClick(classify);
		}
	}
}
