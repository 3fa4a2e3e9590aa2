package com.pelvavik.xiaoyu.adapter.type;

/**
 * Receives delete-one and clear-all actions from the gift tab.
 */
public interface TabActionListener {

	void onItemDeleted(int position);

	void onClearAll();
}
