package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.ExtraInfo;

/**
 * Only an ExtraInfo tag reaches onTableMoreClicked. Any other tag is ignored without a call.
 */
final class NewGameTableGiftClickListener implements View.OnClickListener {

	final NewGameTableActivityAdapter owner;

	NewGameTableGiftClickListener(NewGameTableActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& (tag instanceof ExtraInfo)) {
			ExtraInfo info = ((ExtraInfo) tag);
			owner.listener.onTableMoreClicked(info);
		}
	}
}
