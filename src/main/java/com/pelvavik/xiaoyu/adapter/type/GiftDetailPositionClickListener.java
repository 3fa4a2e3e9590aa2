/*
 * Checks taps on gift detail views and goes on only when the owning adapter has a listener and the
 * tag is a non-null Integer, which it unboxes.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

final class GiftDetailPositionClickListener implements android.view.View.OnClickListener {

	final GiftDetailActivityAdapter owner;

	GiftDetailPositionClickListener(GiftDetailActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& (tag instanceof Integer)) {
			((Integer) tag).intValue();
			GiftDetailListener detailListener = owner.listener;
		}
	}
}
