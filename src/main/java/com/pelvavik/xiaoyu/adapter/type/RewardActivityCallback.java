package com.pelvavik.xiaoyu.adapter.type;

/**
 * Receives the on/off state carried by a toggle view's tag.
 */
public interface RewardActivityCallback {
    void onToggle(boolean enabled);
}
