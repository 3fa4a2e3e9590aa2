package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Forwards taps to onAddClicked when a listener is set.
 */
final class MyGameMoreClickListener implements android.view.View.OnClickListener {

	final MyGameActivityAdapter owner;

	MyGameMoreClickListener(MyGameActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onAddClicked();
		}
	}
}
