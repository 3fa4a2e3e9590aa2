package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Receives download, more and game taps from the new game table.
 */
public interface NewGameTableListener {

	void onTableDownloadClicked(GameInfo game);

	void onTableMoreClicked(ExtraInfo info);

	void onTableItemClicked(int position);
}
