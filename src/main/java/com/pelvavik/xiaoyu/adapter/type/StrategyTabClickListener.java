/*
 * Unboxes an Integer tag and passes it to onStrategyItemClicked. A null or non-Integer tag, or no
 * listener on the owning adapter, means no call.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

final class StrategyTabClickListener implements View.OnClickListener {

	final GameDetailTabOfStrategyAdapter owner;

	StrategyTabClickListener(GameDetailTabOfStrategyAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && this.owner.listener != null
				&& tag instanceof Integer) {
			int position = (Integer) tag;
			this.owner.listener.onStrategyItemClicked(position);
		}
	}
}
