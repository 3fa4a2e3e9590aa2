/*
 * Passes the tag, which must be a String package name, to onNameClicked. A null tag or no listener
 * does nothing.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

final class MyGameNameClickListener implements View.OnClickListener {

	final MyGameActivityAdapter owner;

	MyGameNameClickListener(MyGameActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null && view.getTag() != null) {
			String pkgName = (String) view.getTag();
			owner.listener.onNameClicked(pkgName);
		}
	}
}
