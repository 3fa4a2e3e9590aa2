/*
 * Checks taps on gift detail views and goes on only when the owning GiftDetailActivityAdapter has
 * a listener and the view's tag is a non-null ExtraInfo.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.ExtraInfo;

final class GiftDetailItemClickListener implements android.view.View.OnClickListener {

	final GiftDetailActivityAdapter owner;

	GiftDetailItemClickListener(GiftDetailActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& (tag instanceof ExtraInfo)) {
			GiftDetailListener detailListener = owner.listener;
		}
	}
}
