package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Only a GameInfo tag reaches onDownloadClicked. Other tags, or no listener, are ignored.
 */
final class RecordSelectClickListener implements View.OnClickListener {

	final DetailListAdapter owner;

	RecordSelectClickListener(DetailListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& tag instanceof GameInfo) {
			GameInfo classify = (GameInfo) tag;
			owner.listener.onDownloadClicked(classify);
		}
	}
}
