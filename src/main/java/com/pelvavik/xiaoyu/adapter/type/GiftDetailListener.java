package com.pelvavik.xiaoyu.adapter.type;

/**
 * Receives gift claim taps from the gift detail screen.
 */
public interface GiftDetailListener {

	void onGiftClaimClicked();
}
