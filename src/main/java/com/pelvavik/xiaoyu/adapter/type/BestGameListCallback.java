package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Receives book clicks as GameInfo and row clicks as a game id.
 */
public interface BestGameListCallback {
    void onBookClick(GameInfo gameInfo);

    void onGameClick(int gameId);
}
