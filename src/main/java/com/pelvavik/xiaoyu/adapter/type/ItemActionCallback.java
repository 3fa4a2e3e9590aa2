/*
 * The argument each callback gets depends on what the tapped view carries: an int id or index, a
 * GameInfo, an ExtraInfo, or nothing for plain button taps.
 */
package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Callbacks used by DetailListAdapter's click listeners.
 */
public interface ItemActionCallback {

	void onGiftClicked(int giftId);

	void onAllCommentsClicked(int gameId);

	void onGiftClaimClicked();

	void onGameClicked(int gameId);

	void onWriteCommentClicked();

	void onFollowClicked();

	void onSnapshotClicked(int index);

	void onDownloadClicked(GameInfo game);

	void onSectionMoreClicked(ExtraInfo info);
}
