/*
 * Deletes unneeded files from download storage on a background thread, keeping every file path
 * that a known download task records. Afterwards it shows a toast and tells the service that
 * cleaning is done. The service is held weakly; if it has been collected, both the cleaning and
 * the callback are skipped.
 */
package com.pelvavik.xiaoyu.download;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.common.DownloadHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class StorageCleanTask extends AsyncTask<Object, Object, Object> {
    private WeakReference<DownloadService> serviceRef;

    public StorageCleanTask(DownloadService service) {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        DownloadService service = serviceRef.get();
        if (service != null) {
            List<String> excludeFileNames = new ArrayList<>();
            // The paths of all tasks are kept, whatever their status; tasks with an empty path add
            // nothing, and a null or empty task list excludes no files.
            List<DownloadTask> tasks = DownloadService.getTasks();
            // 保存完成和待下载文件, 避免删除掉这些文件
            if (tasks != null && tasks.size() > 0) {
                for (DownloadTask task : tasks) {//忽略本地文件
                    if (!TextUtils.isEmpty(task.filePath)) {
                        excludeFileNames.add(task.filePath);
                    }
                }
            }

            File downloadDir;
            // 删除下载目录中的无用安装包
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                // With external storage mounted, the fixed folder under its root is cleaned;
                // otherwise the service's cache directory is cleaned.
                downloadDir = new File(Environment.getExternalStorageDirectory(),
                        "xiaoyu/downloads/");
            } else {
                downloadDir = service.getCacheDir();
            }

            // Both helper calls receive the same exclusion list.
            DownloadHelper.deleteUnusedFilesIn(service, downloadDir, excludeFileNames);
            DownloadHelper.deleteUnusedFiles(service, excludeFileNames);
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        DownloadService service = serviceRef.get();
        if (service != null) {
            Toast.makeText(service, R.string.storage_cleaned_tip, Toast.LENGTH_LONG).show();
            // Runs on the main thread after doInBackground has returned.
            service.onStorageCleaned();
        }
    }
}
