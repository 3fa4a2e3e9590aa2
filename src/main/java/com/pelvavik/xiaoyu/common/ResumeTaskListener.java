/*
 * Dialog confirm handler that sends its held task to DownloadService with action_resume_task, the
 * same request DownloadHelper.resumeTask sends directly when no confirmation is needed; the button
 * index is ignored.
 */
package com.pelvavik.xiaoyu.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelvavik.xiaoyu.download.DownloadService;
import com.pelvavik.xiaoyu.download.DownloadTask;

final class ResumeTaskListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final DownloadTask task;
    ResumeTaskListener(Activity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.setAction("action_resume_task");
        intent.putExtra("task", task);
        activity.startService(intent);
    }
}
