package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Callbacks used by DetailListAdapter's click listeners, and by one GiftTab listener.
 */
public interface ItemActionCallback {

	void onItemDeleted(int position);

	void onItemClicked(int position);

	void onClearAll();

	void onItemRemoved(int position);

	void onRefresh();

	void onLoadMore();

	void onItemSelected(int position);

	void onRecordSelected(GameInfo classify);

	void onGiftSelected(ExtraInfo classify);
}
