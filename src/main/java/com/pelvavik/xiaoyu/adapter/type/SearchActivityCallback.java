package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Events raised from search rows, addressed by index, ExtraInfo or GameInfo.
 */
public interface SearchActivityCallback {
    void onBookClick(GameInfo gameInfo);

    void onIndexClick(int index);

    void onIndexRemove(int index);

    void onItemClick(ExtraInfo extraInfo);
}
