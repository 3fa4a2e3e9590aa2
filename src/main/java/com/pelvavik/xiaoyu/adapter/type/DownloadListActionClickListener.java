package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.download.DownloadTask;

/**
 * Chooses the callback from the task's status: 1 or 2 pause, 3 or 5 delete, 4 open, 7 tag click,
 * and any other status does nothing.
 */
final class DownloadListActionClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;

    DownloadListActionClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.callback != null) {
            // The tag must be a DownloadTask; a null tag throws on the status read.
            DownloadTask dt = (DownloadTask) v.getTag();
            switch (dt.status) {
                case 1:
                case 2:
                    this.adapter.callback.onPause2(dt);
                    return;
                case 3:
                case 5:
                    this.adapter.callback.onDelete(dt);
                    return;
                case 4:
                    this.adapter.callback.onOpen(dt);
                    return;
                case 7:
                    this.adapter.callback.onTagClick(dt.packageName);
                    return;
                default:
                    return;
            }
        }
    }
}
