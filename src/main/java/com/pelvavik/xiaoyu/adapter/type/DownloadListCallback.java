/*
 * Receives the actions raised from download list rows: task pause, resume, install and delete,
 * header taps, and game launch by package name.
 */
package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.download.DownloadTask;

public interface DownloadListCallback {
    void onResumeTask(DownloadTask downloadTask);

    void onHeaderClick();

    void onInstallTask(DownloadTask downloadTask);

    void onPauseTask(DownloadTask downloadTask);

    void onDeleteTask(DownloadTask downloadTask);

    void onLaunchGame(String packageName);
}
