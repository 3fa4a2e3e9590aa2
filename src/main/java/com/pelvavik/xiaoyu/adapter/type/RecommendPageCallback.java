package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Events raised from recommend page rows, keyed by row index, tag text, ExtraInfo or GameInfo.
 */
public interface RecommendPageCallback {
    void onBookClick(GameInfo gameInfo);

    void onIndexClick(int index);

    void onIndexOpen(int index);

    void onIndexRemove(int index);

    void onItemClick(ExtraInfo extraInfo);

    void onTagClick(String tag);

    void onTagRemove(String tag);
}
