/*
 * Dialog confirm handler used by DownloadHelper.startDownload on a mobile connection. It holds the
 * download parameters and, on click, builds a new DownloadTask and sends it to DownloadService
 * with action_start_task.
 */
package com.pelvavik.xiaoyu.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelvavik.xiaoyu.download.DownloadService;
import com.pelvavik.xiaoyu.download.DownloadTask;

final class StartTaskListener implements DialogInterface.OnClickListener {

    final String packageName;
    final String appName;
    final String appUrl;
    final int versionCode;
    final String extraInfo;
    final String savePath;
    final int score;
    final int gameId;
    final Activity activity;

    StartTaskListener(String packageName, String appName,
                      String appUrl,
                      int versionCode, String extraInfo, String savePath,
                      int score, int gameId, Activity activity) {
        this.packageName = packageName;
        this.appName = appName;
        this.appUrl = appUrl;
        this.versionCode = versionCode;
        this.extraInfo = extraInfo;
        this.savePath = savePath;
        this.score = score;
        this.gameId = gameId;
        this.activity = activity;
    }

    /**
     * Runs for whatever button it is attached to, ignoring which; score and game id go into flagA
     * and flagB, as in startDownload.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadTask task = DownloadTask.create(packageName);
        task.appName = appName;
        task.appUrl = appUrl;
        task.versionCode = versionCode;
        task.extraInfo = extraInfo;
        task.savePath = savePath;
        task.flagA = score;
        task.flagB = gameId;
        // Unlike the direct path in startDownload, skipWifiWarning and autoStart are not set here,
        // so they keep what DownloadTask.create gives them. filePath is computed at click time,
        // when storage state may differ from when the dialog opened.
        task.filePath = DownloadHelper.getApkPath(activity, packageName, versionCode);
        Intent intent = new Intent(activity, DownloadService.class);
        intent.setAction("action_start_task");
        intent.putExtra("task", task);
        activity.startService(intent);
    }
}
