package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Sends an Integer tag, the snapshot index, to onSnapshotClicked. A missing listener or a wrong tag type does nothing.
 */
final class SelectPositionClickListener implements View.OnClickListener {

	final DetailListAdapter owner;

	SelectPositionClickListener(DetailListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null && tag instanceof Integer) {
			int position = (Integer) tag;
			owner.listener.onSnapshotClicked(position);
		}
	}
}
