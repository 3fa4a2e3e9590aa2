package com.pelvavik.xiaoyu.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.common.AppStorage;
import com.pelvavik.xiaoyu.common.NotificationHelper;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.utils.Utils;

import java.io.File;
import java.util.List;

/**
 * 下载服务：执行界面、通知与安装广播发来的请求。extra "task"是任务的副本，以包名找到列表中的任务。
 */
public class DownloadService extends Service {
    private DownloadControl control;
    /**
     * The latest start id. stopSelf with it does nothing once a newer start has arrived.
     */
    private int lastStartId;

    static List<DownloadTask> getTasks() {
        return DataManager.getInstance().getTaskList().listTasks();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        control = new DownloadControl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        TaskList taskList = control.taskList;
        DownloadTask copy = (DownloadTask) intent.getSerializableExtra("task");
        // The copy is a separate object. Only its package name is used to find the listed task.
        DownloadTask task = copy == null ? null : taskList.findTask(copy.packageName);
        if ("action_start_task".equals(action)) {
            // 已有的同名任务(失败、已安装后被删除等)由新任务代替
            if (task == null || task.status != 1 && task.status != 2) {
                // removeTask finds the old entry through equals on the package name.
                taskList.removeTask(copy);
                taskList.addTask(copy);
                control.enqueue(copy);
            }
        } else if (task != null && "action_pause_task".equals(action)) {
            control.pause(task);
        } else if (task != null && "action_resume_task".equals(action)) {
            // Only paused or failed tasks resume.
            if (task.status == 3 || task.status == 5) {
                control.enqueue(task);
            }
        } else if (copy != null && "action_remove_task".equals(action)) {
            // 清空列表时任务可能已不在列表中，所以用副本
            control.remove(copy);
            taskList.removeTask(copy);
            new File(copy.filePath).delete();
            // Status 0 tells observers that the task is gone.
            copy.status = 0;
            control.onTaskStateChanged(copy);
        } else if (task != null && "action_exist_update".equals(action)) {
            // 新版本从头下载到任务的文件
            task.savePath = copy.savePath;
            // Deleting the file makes the worker start at 0 without a Range header.
            new File(task.filePath).delete();
            task.downloadedSize = 0;
            control.enqueue(task);
        } else if ("action_package_changed".equals(action)) {
            onPackageChanged(intent.getStringExtra("package_name"));
        }
        // 服务不是为下载而启动时清理无用的安装包，不会碰到下载中的文件
        if (startId == 1 && control.isIdle()) {
            Utils.AsyncTaskExecute(new StorageCleanTask(this));
        }
        return START_NOT_STICKY;
    }

    private void onPackageChanged(String packageName) {
        DataManager dataManager = DataManager.getInstance();
        // Refreshed first, so the lookup below sees statuses updated from the installed packages.
        dataManager.refresh();
        DownloadTask task = control.taskList.findTask(packageName);
        if (task != null && task.status == 7) {
            if (AppStorage.isRemoveAfterDownload(this)) {
                new File(task.filePath).delete();
            }
            NotificationHelper.showNotification(this, task.appName, getString(R.string.install_finished_tip),
                    NotificationHelper.ACTION_OPEN, packageName, true, false, false);
        }
        // Posted even when no task matches, in which case the object is null.
        dataManager.postEvent(18, task);
    }

    void onStorageCleaned() {
        // 没有下载时结束服务，之后又收到请求则不结束
        if (control.isIdle()) {
            stopSelf(lastStartId);
        }
    }
}
