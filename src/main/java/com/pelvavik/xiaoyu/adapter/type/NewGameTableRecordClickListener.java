package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Only a GameInfo tag reaches onTableDownloadClicked. Any other tag is ignored without a call.
 */
final class NewGameTableRecordClickListener implements View.OnClickListener {

	final NewGameTableActivityAdapter owner;

	NewGameTableRecordClickListener(NewGameTableActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& (tag instanceof GameInfo)) {
			GameInfo classify = (GameInfo) tag;
			owner.listener.onTableDownloadClicked(classify);
		}
	}
}
