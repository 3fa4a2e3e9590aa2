package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Receives actions from the my-games list.
 */
public interface MyGameListener {

	void onRecordClicked(GameInfo classify);

	void onNameClicked(String pkgName);

	void onMoreClicked();

	void onGameItemClicked(int position);

	void onGameLongClicked(View view, String pkgName);
}
