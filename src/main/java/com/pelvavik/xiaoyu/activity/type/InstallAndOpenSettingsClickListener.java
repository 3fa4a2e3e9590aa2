/*
 * Ties a DownloadTask, fixed at construction, to a MyGameActivity dialog button; the held activity
 * is the context for both calls, which run one after the other in the order shown.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;

import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;

/**
 * Dialog button that asks the system to install the task's file, then calls AppNavigator.openAccessibilitySettings.
 */
final class InstallAndOpenSettingsClickListener implements DialogInterface.OnClickListener {

    final MyGameActivity activity;
    final DownloadTask task;

    InstallAndOpenSettingsClickListener(MyGameActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The path comes from the DownloadTask captured when the listener was built, not from the
        // dialog or its button.
        Utils.reqSystemInstall(activity, task.filePath);
        AppNavigator.openAccessibilitySettings(activity);
    }
}
