package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Only a GameInfo tag reaches onDownloadClicked. Other tags, or no listener, are ignored.
 */
final class MyGameRecordClickListener implements View.OnClickListener {

	final MyGameActivityAdapter owner;

	MyGameRecordClickListener(MyGameActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& (tag instanceof GameInfo)) {
			GameInfo classify = (GameInfo) tag;
			owner.listener.onDownloadClicked(classify);
		}
	}
}
