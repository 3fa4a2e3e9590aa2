package com.pelvavik.xiaoyu.adapter.type;

/**
 * Receives the index of the clicked article row.
 */
public interface GameArticleCallback {
    void onIndexClick(int index);
}
