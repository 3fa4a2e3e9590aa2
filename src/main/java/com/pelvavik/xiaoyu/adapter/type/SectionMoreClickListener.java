package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.ExtraInfo;

/**
 * Only an ExtraInfo tag reaches onSectionMoreClicked. Other tags, or no listener, are ignored.
 */
final class SectionMoreClickListener implements View.OnClickListener {

	final DetailListAdapter owner;

	SectionMoreClickListener(DetailListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		// The tag and listener are read on each tap, so a rebound view reports its current
		// section.
		if (tag != null && owner.listener != null
				&& tag instanceof ExtraInfo) {
			ExtraInfo classify = (ExtraInfo) tag;
			owner.listener.onSectionMoreClicked(classify);
		}
	}
}
