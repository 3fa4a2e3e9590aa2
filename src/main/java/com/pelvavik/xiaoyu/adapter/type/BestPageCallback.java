package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Receives book, game id and ExtraInfo clicks coming from page rows.
 */
public interface BestPageCallback {
    void onBookClick(GameInfo gameInfo);

    void onGameClick(int gameId);

    void onItemClick(ExtraInfo extraInfo);
}
