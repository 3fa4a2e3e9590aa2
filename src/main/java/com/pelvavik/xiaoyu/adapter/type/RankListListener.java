package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Receives record, click and remove actions from the rank list.
 */
public interface RankListListener {

	void onRankRecordClicked(GameInfo classify);

	void onRankItemClicked(int position);

	void onRankItemRemoved(int position);
}
