package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.download.DownloadTask;

/**
 * Hands the tagged DownloadTask to onDeleteTask. The tag is cast without a check, so it must be a
 * DownloadTask.
 */
final class DownloadListDeleteClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;

    DownloadListDeleteClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.callback != null) {
            this.adapter.callback.onDeleteTask((DownloadTask) v.getTag());
        }
    }
}
