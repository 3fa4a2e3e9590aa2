/*
 * Passes a long-pressed view and its String tag to onGameLongClicked.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

final class MyGameLongClickListener implements android.view.View.OnLongClickListener {

	final MyGameActivityAdapter owner;

	MyGameLongClickListener(MyGameActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		Object tag = view.getTag();
		boolean flag;
		if (tag == null) {
			flag = false;
		} else {
			if (owner.listener != null && (tag instanceof String)) {
				String pkg_name = (String) tag;
				owner.listener.onGameLongClicked(view, pkg_name);
			}
			// A non-null tag consumes the press even when no call is made, while a null tag
			// returns false.
			flag = true;
		}
		return flag;
	}
}
