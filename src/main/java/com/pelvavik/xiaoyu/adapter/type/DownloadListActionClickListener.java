/*
 * Routes a tap on a download row's action view to the adapter's DownloadListCallback, acting on
 * the DownloadTask carried in the view's tag.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.download.DownloadTask;

/**
 * Chooses the callback from the task's status: 1 or 2 pause, 3 or 5 resume, 4 install, 7 launch,
 * and any other status does nothing.
 */
final class DownloadListActionClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;

    DownloadListActionClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // With no callback set, the tag is not even read.
        if (this.adapter.callback != null) {
            // The cast is unchecked, so the view must carry a DownloadTask, as getView sets on
            // nameText before attaching this listener.
            DownloadTask dt = (DownloadTask) v.getTag();
            switch (dt.status) {
                case 1:
                case 2:
                    this.adapter.callback.onPauseTask(dt);
                    return;
                case 3:
                case 5:
                    this.adapter.callback.onResumeTask(dt);
                    return;
                case 4:
                    this.adapter.callback.onInstallTask(dt);
                    return;
                case 7:
                    // Launch takes only the package name, not the task.
                    this.adapter.callback.onLaunchGame(dt.packageName);
                    return;
                default:
                    return;
            }
        }
    }
}
