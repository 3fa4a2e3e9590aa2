package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * An Integer tag is passed on as the id of the gift to open. Other tags are ignored.
 */
final class GiftTabPositionClickListener implements View.OnClickListener {

	final GameDetailTabOfGiftAdapter owner;

	GiftTabPositionClickListener(GameDetailTabOfGiftAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& tag instanceof Integer) {
			int position = ((Integer) tag).intValue();
			owner.listener.onGiftClicked(position);
		}
	}
}
