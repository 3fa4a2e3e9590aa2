package com.pelvavik.xiaoyu.adapter.type;

/**
 * Receives whether the withdraw button, whose tag carries it, was enabled when tapped.
 */
public interface RewardActivityCallback {
    void onWithdrawClicked(boolean enabled);
}
