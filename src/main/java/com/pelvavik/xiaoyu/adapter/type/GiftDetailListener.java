package com.pelvavik.xiaoyu.adapter.type;

/**
 * Receives refresh requests from the gift detail screen.
 */
public interface GiftDetailListener {

	void onGiftDetailRefresh();
}
