package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Receives record, gift and position taps from the new game table.
 */
public interface NewGameTableListener {

	void onTableRecordClicked(GameInfo classify);

	void onTableGiftClicked(ExtraInfo classify);

	void onTableItemClicked(int position);
}
