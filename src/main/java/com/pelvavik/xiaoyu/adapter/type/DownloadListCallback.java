package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.download.DownloadTask;

/**
 * Row actions of the download list; most receive the DownloadTask bound to the clicked view.
 */
public interface DownloadListCallback {
    void onDelete(DownloadTask downloadTask);

    void onHeaderClick();

    void onOpen(DownloadTask downloadTask);

    void onPause2(DownloadTask downloadTask);

    void onRetry(DownloadTask downloadTask);

    void onTagClick(String packageName);
}
