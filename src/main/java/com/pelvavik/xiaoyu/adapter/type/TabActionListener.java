package com.pelvavik.xiaoyu.adapter.type;

/**
 * Receives gift openings and gift claims from the gift tab.
 */
public interface TabActionListener {

	void onGiftClicked(int giftId);

	void onGiftClaimClicked();
}
