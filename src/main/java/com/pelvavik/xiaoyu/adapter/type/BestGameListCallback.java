package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Receives book clicks as GameInfo and row clicks as an index.
 */
public interface BestGameListCallback {
    void onBookClick(GameInfo gameInfo);

    void onIndexClick(int index);
}
