package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Events raised from search rows, addressed by id, ExtraInfo or GameInfo.
 */
public interface SearchActivityCallback {
    void onBookClick(GameInfo gameInfo);

    void onCategoryClick(int categoryId);

    void onGameClick(int gameId);

    void onItemClick(ExtraInfo extraInfo);
}
