/*
 * Unboxes an Integer tag and passes it to onGameItemClicked. A null or non-Integer tag, or no
 * listener on the owning adapter, means no call.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

final class MyGamePositionClickListener implements View.OnClickListener {

	final MyGameActivityAdapter owner;

	MyGamePositionClickListener(MyGameActivityAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && owner.listener != null
				&& tag instanceof Integer) {
			int position = ((Integer) tag).intValue();
			owner.listener.onGameItemClicked(position);
		}
	}
}
