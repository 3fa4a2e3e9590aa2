package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.download.DownloadTask;

/**
 * Hands the tagged DownloadTask to onInstallTask. The tag is cast without a type check, so the view must
 * carry a DownloadTask.
 */
final class DownloadListRetryClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;

    DownloadListRetryClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.callback != null) {
            this.adapter.callback.onInstallTask((DownloadTask) v.getTag());
        }
    }
}
