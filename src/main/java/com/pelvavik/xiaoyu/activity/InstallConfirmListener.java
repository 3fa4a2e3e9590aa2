/*
 * Handles the confirm button of an install dialog. When the activity still has a current download
 * task, it asks the system to install the file at the path of the task given to this listener.
 */
package com.pelvavik.xiaoyu.activity;

import android.content.DialogInterface;

import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.utils.Utils;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    final DownloadTask downloadTask;

    InstallConfirmListener(HomeActivity homeActivity,
            DownloadTask task) {
        this.activity = homeActivity;
        this.downloadTask = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.currentDownloadTask != null) {
            Utils.reqSystemInstall(this.activity, this.downloadTask.filePath);
        }
    }
}
