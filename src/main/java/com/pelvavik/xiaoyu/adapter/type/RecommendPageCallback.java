package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Events raised from recommend page rows, keyed by id, tag text, ExtraInfo or GameInfo.
 */
public interface RecommendPageCallback {
    void onBookClick(GameInfo gameInfo);

    void onCategoryClick(int categoryId);

    void onBannerClick(int bannerId);

    void onGameClick(int gameId);

    void onItemClick(ExtraInfo extraInfo);

    void onTagClick(String tag);

    void onTagSearch(String tag);
}
