package com.pelvavik.xiaoyu.adapter.type;

/**
 * Receives the game id of the tapped follow button.
 */
public interface GameArticleCallback {
    void onFollowClick(int gameId);
}
