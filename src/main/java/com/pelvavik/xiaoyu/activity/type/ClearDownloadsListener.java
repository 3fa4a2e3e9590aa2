/*
 * Dialog button handler that calls DownloadMgrActivity's static clearAllTasks on the held
 * activity, whatever button index is passed.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;

final class ClearDownloadsListener implements DialogInterface.OnClickListener {

    final DownloadMgrActivity activity;

    ClearDownloadsListener(DownloadMgrActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DownloadMgrActivity.clearAllTasks(activity);
    }
}
