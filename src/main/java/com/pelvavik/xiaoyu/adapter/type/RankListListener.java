package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Receives download clicks, ranking switches and game openings from the rank list.
 */
public interface RankListListener {

	void onRankDownloadClicked(GameInfo game);

	void onRankSelected(int rankId);

	void onRankGameClicked(int gameId);
}
