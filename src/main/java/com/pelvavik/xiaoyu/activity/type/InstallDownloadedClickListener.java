/*
 * Dialog button handler in SettingActivity that requests a system install of the held task's file.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;

import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.utils.Utils;

final class InstallDownloadedClickListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;
    final DownloadTask task;

    InstallDownloadedClickListener(SettingActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The guard reads the activity's current downloadTask, while the path comes from the task
        // captured at construction; with no current task nothing happens.
        if(activity.downloadTask != null) {
            Utils.reqSystemInstall(activity, task.filePath);
        }
    }
}
