/*
 * Click handler for the gift dialog's download action. It dismisses the dialog, then, if game
 * details are loaded, reads the package's download and app status from the DataManager singleton
 * and passes both, with the game's fields, to DownloadHelper.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataManager;

final class DownloadConfirmListener implements View.OnClickListener{
    final GameDetailActivity activity;

    DownloadConfirmListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Dismissal comes before the null check, so the dialog closes even when no game details
        // are loaded.
        activity.giftDialog.dismiss();
        if (activity.gameDetail != null) {
            int downloadStatus = DataManager.getInstance().getDownloadStatus(activity.gameDetail.packageName);
            // Both statuses are looked up by package name, and the game's score is later cast to
            // int, dropping any fraction.
            int appStatus = DataManager.getInstance().getAppStatus(activity.gameDetail.packageName);
            // Download state 1 is skipped so a second press does not start a duplicate action.
            if (downloadStatus != 1)
                DownloadHelper.handleDownloadAction(activity.activity, activity.gameDetail.name, activity.gameDetail.packageName, activity.gameDetail.downUrl, activity.gameDetail.iconUrl, activity.gameDetail.versionName, activity.gameDetail.versionCode, (int) activity.gameDetail.score, activity.gameDetail.id, appStatus, downloadStatus);
        }
    }
}
