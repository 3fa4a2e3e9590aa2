/*
 * Dialog button listener that asks DownloadService to remove one DownloadTask. It builds an
 * explicit intent with a remove action and the task as an extra, then starts the service from the
 * DownloadMgrActivity.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelvavik.xiaoyu.download.DownloadService;
import com.pelvavik.xiaoyu.download.DownloadTask;

final class DownloadRemoveListener implements DialogInterface.OnClickListener{
    final DownloadMgrActivity activity;
    final DownloadTask task;

    DownloadRemoveListener(DownloadMgrActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.setAction("action_remove_task");
        // Putting the task in an extra requires DownloadTask to be Serializable or Parcelable.
        intent.putExtra("task", task);
        activity.startService(intent);
    }
}
