/*
 * Unboxes an Integer tag for onTableItemClicked. The owner's listener is read on each tap, so a
 * listener set after this object is built still receives calls.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

final class NewGameTablePositionClickListener implements android.view.View.OnClickListener {

	final NewGameTableActivityAdapter owner;

	NewGameTablePositionClickListener(NewGameTableActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& (tag instanceof Integer)) {
			int position = ((Integer) tag).intValue();
			owner.listener.onTableItemClicked(position);
		}
	}
}
