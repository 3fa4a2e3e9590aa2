/*
 * Marks a tapped add button as added (transparent background, grey text, new label) and then
 * passes its AppInfo tag to the owning adapter's listener.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pelvavik.xiaoyu.model.AppInfo;

final class AppListAddClickListener implements android.view.View.OnClickListener {

	final AppListAdapter owner;

	AppListAddClickListener(AppListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		if (owner.itemListener != null && view.getTag() != null) {
			// The casts assume a TextView whose tag is an AppInfo.
			TextView btn = (TextView) view;
			btn.setBackgroundColor(Color.parseColor("#00000000"));
			btn.setTextColor(Color.parseColor("#c8c8c8"));
			btn.setText("已添加");
			AppInfo app = (AppInfo) view.getTag();
			owner.itemListener.onAppAdded(app);
		}
	}
}
