/*
 * Reads the game's download and install status from the shared DataManager. It passes both, with
 * the game's name, package, download and icon URLs, version, stars and id, to
 * DownloadHelper.handleDownloadAction, which picks the actual action.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataManager;

/**
 * Dismisses the gift dialog, then starts the app download unless the download status is 1.
 */
final class GiftBuyClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;
	GiftBuyClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}
    @Override
    public final void onClick(View v) {
        // The dialog closes before any check, so it goes away even when no gift data is loaded or
        // no download follows.
        activity.operDialog.dismiss();
        if (activity.giftData == null) {
            return;
        }

        // Both statuses are looked up by package name and passed on unchanged.
        int downloadStatus = DataManager.getInstance().getDownloadStatus(activity.giftData.game.packageName);
        int appStatus = DataManager.getInstance().getAppStatus(activity.giftData.game.packageName);
        // Download status 1 takes no download action.
        if (downloadStatus == 1) {
            return;
        }

        DownloadHelper.handleDownloadAction(activity.activity, activity.giftData.game.name, activity.giftData.game.packageName, activity.giftData.game.downUrl, activity.giftData.game.iconUrl, activity.giftData.game.versionName, activity.giftData.game.versionCode, activity.giftData.game.scoreStars, activity.giftData.game.id, appStatus, downloadStatus);

    }
}
