/*
 * Drives game downloads from the UI. handleDownloadAction turns a button state and type into
 * opening an app or starting, pausing, resuming, updating or installing a task. Each download
 * change is sent to DownloadService as an Intent with an action string and the DownloadTask extra.
 * Starting or resuming on a mobile connection first shows a confirmation dialog whose positive
 * button sends the same request later. getApkPath fixes where APK files land, and
 * deleteUnusedFiles prunes the cache directories against a list of paths still in use.
 */
package com.pelvavik.xiaoyu.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.pelvavik.xiaoyu.ApplicationImpl;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadService;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.CommonDialog;

import java.io.File;
import java.util.List;

public final class DownloadHelper {

    public static String getApkPath(Context context, String packageName, int versionCode) {
        File rootPath;
        // With external storage mounted, APKs go to xiaoyu/downloads under its root, created on
        // demand; otherwise the internal cache directory is used. Package com.a.b at version 12
        // gives com.a.b_12.apk.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rootPath = new File(Environment.getExternalStorageDirectory(), "xiaoyu/downloads/");
            if (!rootPath.exists())
                rootPath.mkdirs();
        } else {
            rootPath = context.getCacheDir();
        }
        return new File(rootPath, packageName+"_"+versionCode+".apk").getAbsolutePath();
    }

    /**
     * 删除 Cache 中没有使用过的文件
     */
    public static void deleteUnusedFiles(Context context, List<String> usedFiles) {
        // Both the external and internal cache directories are pruned; getExternalCacheDir can
        // return null when external storage is unavailable, hence the check.
        File dir = context.getExternalCacheDir();
        if (dir != null && dir.exists()) {
            deleteUnusedFilesIn(context, dir, usedFiles);
        }
        dir = context.getCacheDir();
        if (dir != null && dir.exists()) {
            deleteUnusedFilesIn(context, dir, usedFiles);
        }
    }

    public static void deleteUnusedFilesIn(Context context, File dir, List<String> usedFiles) {
        // Paths are matched as exact absolute-path strings. An unlisted plain file is deleted
        // here; a listed file reaches the else branch, where listFiles returns null for a
        // non-directory, so nothing happens.
        if (!dir.isDirectory() && (usedFiles == null || !usedFiles.contains(dir.getAbsolutePath()))) {
            dir.delete();
        } else {
            File[] files = dir.listFiles();
            if (files != null) {
                // Only a directory that is already empty and unlisted is removed; one emptied
                // during this pass stays until a later call.
                if (files.length == 0 &&
                        (usedFiles == null || !usedFiles.contains(dir.getAbsolutePath()))) {
                    dir.delete();
                    return;
                }
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteUnusedFilesIn(context, file, usedFiles);
                    } else {
                        if (usedFiles == null || !usedFiles.contains(file.getAbsolutePath())) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * state 1 opens the installed app; state 2 with type 7 updates the existing task;
     * otherwise type selects the action: 0 start, 1/2 pause, 3/5 resume, 4 install.
     */
    public static void handleDownloadAction(Activity sourceActivity, String appName,
                                            String packageName, String downUrl,
                                            String appUrl, String versionName, int versionCode,
                                            int score, int gameId, int state, int type) {
        // A missing or finishing activity is ignored, since the dialogs below attach to it.
        if (sourceActivity == null || sourceActivity.isFinishing())
            return;

        if (state == 1) {// 启动游戏
            Utils.openPackage(sourceActivity, packageName);

        } else {
            DownloadTask task = DataManager.getInstance().getTask(packageName);
            // Type 7 on state 2 updates an existing task in place: downUrl overwrites its savePath
            // and the service gets action_exist_update. With no task, this falls to the switch,
            // where 7 hits default and does nothing.
            if (type == 7 && state == 2 && task != null) {
                task.savePath = downUrl;
                Intent intent = new Intent(sourceActivity, DownloadService.class);
                intent.setAction("action_exist_update");
                intent.putExtra("task", task);
                sourceActivity.startService(intent);
            } else {
                switch (type) {
                    case 0:
                        // By argument order, versionName becomes the task's extraInfo and downUrl
                        // its savePath; the Wi-Fi warning is not skipped and autoStart is on.
                        startDownload(sourceActivity, packageName, appName, appUrl, versionCode, versionName,
                                downUrl, score, gameId, false, true);
                        break;
                    case 1:
                    case 2:
                        // Pause looks the task up again by package name and sends
                        // action_pause_task only if one exists.
                        DownloadTask downloadTask = DataManager.getInstance().getTask(packageName);
                        if (downloadTask != null) {
                            Intent intent = new Intent(sourceActivity, DownloadService.class);
                            intent.setAction("action_pause_task");
                            intent.putExtra("task", downloadTask);
                            sourceActivity.startService(intent);
                        }
                        break;
                    case 3:
                    case 5:
                        if (task != null) {
                            resumeTask(sourceActivity, task);
                        }
                        break;
                    case 4:
                        // Install runs only for a task with status 4 whose filePath is non-empty
                        // and names an existing file; otherwise the call returns silently.
                        if (task == null || TextUtils.isEmpty(task.filePath) ||
                                task.status != 4 || !new File(task.filePath).exists()) {
                            return;
                        }
                        Utils.doTaskInstall(sourceActivity, task);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void resumeTask(final Activity activity, final DownloadTask task) {
        boolean isWifi = Utils.isWifiConnected(ApplicationImpl.context);
        boolean isMobile = Utils.isNetworkAvailable();
        // The dialog appears only when Wi-Fi is off, another network is up and the task has not
        // opted out; with no network at all, the resume is sent at once.
        if (!isWifi && isMobile && !task.skipWifiWarning) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitle("\u4e0b\u8f7d\u63d0\u793a");
            dialog.setMessage("\u6682\u672a\u8fde\u63a5WiFi\u7f51\u7edc\uff0c\u4e0b\u8f7d\u6e38\u620f\u5c06\u8017\u8d39\u60a8\u7684\u624b\u673a\u4e0a\u7f51\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
            dialog.setCheckBoxVisible(false);
            // Cancel has no listener, so dismissing sends nothing; confirming lets
            // ResumeTaskListener send the resume Intent.
            dialog.setNegativeButton("\u53d6\u6d88", null);
            dialog.setPositiveButton("\u786e\u5b9a", new ResumeTaskListener(activity, task));
            dialog.show();
        } else {
            Intent intent = new Intent(activity, DownloadService.class);
            intent.setAction("action_resume_task");
            intent.putExtra("task", task);
            activity.startService(intent);
        }
    }

    public static void downloadOwnApp(Activity activity, String appUrl, int versionCode) {
        // The app downloads itself under its own package name, with empty name, URL and extraInfo,
        // appUrl as savePath, zero score and id, and the warning skipped, so no dialog is shown.
        startDownload(activity, "com.pelvavik.xiaoyu", "", "", versionCode, "", appUrl, 0, 0, true, true);
    }

    public static void startDownload(final Activity activity, final String packageName,
                                     final String appName, final String appUrl,
                                     final int versionCode, final String extraInfo,
                                     final String savePath,
                                     final int score, final int gameId, boolean skipWifiWarning, boolean autoStart) {
        boolean isWifi = Utils.isWifiConnected(ApplicationImpl.context);
        boolean isMobile = Utils.isNetworkAvailable();
        if (!isWifi && isMobile && !skipWifiWarning) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitle("\u4e0b\u8f7d\u63d0\u793a");
            dialog.setMessage("\u6682\u672a\u8fde\u63a5WiFi\u7f51\u7edc\uff0c\u4e0b\u8f7d\u6e38\u620f\u5c06\u8017\u8d39\u60a8\u7684\u624b\u673a\u4e0a\u7f51\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
            dialog.setCheckBoxVisible(false);
            dialog.setNegativeButton("\u53d6\u6d88", null);
            dialog.setPositiveButton("\u786e\u5b9a", new StartTaskListener(packageName, appName, appUrl, versionCode, extraInfo, savePath, score, gameId, activity));
            dialog.show();
        } else {
            DownloadTask task = DownloadTask.create(packageName);
            task.appName = appName;
            task.appUrl = appUrl;
            task.versionCode = versionCode;
            task.extraInfo = extraInfo;
            task.savePath = savePath;
            task.flagA = score;
            task.flagB = gameId;
            task.skipWifiWarning = skipWifiWarning;
            // filePath comes from package name and version code, so a given version resolves to
            // one APK path for a given storage state.
            task.filePath = DownloadHelper.getApkPath(activity, packageName, versionCode);
            task.autoStart = autoStart;
            Intent intent = new Intent(activity, DownloadService.class);
            intent.setAction("action_start_task");
            intent.putExtra("task", task);
            activity.startService(intent);
        }
    }
}
