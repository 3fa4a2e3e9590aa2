/*
 * Dialog button handler that asks DownloadService to remove the SettingActivity's current download
 * task and then dismisses the activity's progress dialog.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelvavik.xiaoyu.download.DownloadService;

final class RemoveTaskClickListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    RemoveTaskClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Without a current task no intent is sent, but the progress dialog is still dismissed.
        if(activity.downloadTask != null) {
            Intent removeTaskIntent = new Intent(activity, DownloadService.class);
            removeTaskIntent.setAction("action_remove_task");
            // The service receives the task through the "task" extra of an action_remove_task
            // intent.
            removeTaskIntent.putExtra("task", activity.downloadTask);
            activity.startService(removeTaskIntent);
        }
        activity.progressDialog.dismiss();
    }
}
