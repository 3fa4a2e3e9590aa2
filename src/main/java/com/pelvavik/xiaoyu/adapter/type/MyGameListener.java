/*
 * Each callback gets what the tapped view carried: a GameInfo, a package name, a position, or
 * nothing.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

public interface MyGameListener {

	void onDownloadClicked(GameInfo game);

	void onNameClicked(String pkgName);

	void onAddClicked();

	void onGameItemClicked(int position);

	void onGameLongClicked(View view, String pkgName);
}
