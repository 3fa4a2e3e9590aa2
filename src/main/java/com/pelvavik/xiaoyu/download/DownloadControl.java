package com.pelvavik.xiaoyu.download;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;
import android.widget.Toast;

import com.pelvavik.network.ProgressInfo;
import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.common.NotificationHelper;
import com.pelvavik.xiaoyu.data.DataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.LinkedList;

/**
 * 下载队列：排队的任务按顺序开始，每个运行中的任务由一个线程以HTTP(Range续传)写入task.filePath，
 * 进度与结果以消息交给DownloadHandler。
 */
final class DownloadControl {
    /**
     * Only one download runs at a time. The rest wait in queue.
     */
    private static final int MAX_RUNNING = 1;

    final Context context;
    final TaskList taskList;
    final SparseArray<DownloadTask> runningTasks = new SparseArray<>();
    private final SparseArray<Worker> workers = new SparseArray<>();
    private final LinkedList<DownloadTask> queue = new LinkedList<>();
    private final DownloadHandler handler;

    DownloadControl(Context context) {
        this.context = context;
        taskList = DataManager.getInstance().getTaskList();
        handler = new DownloadHandler(this);
    }

    /**
     * 任务进入排队(状态1)
     */
    void enqueue(DownloadTask task) {
        // Set even when the task is already queued. The contains check keeps it from entering
        // twice, because tasks compare by package name.
        task.status = 1;
        if (!queue.contains(task)) {
            queue.add(task);
        }
        onTaskStateChanged(task);
        scheduleNext();
    }

    /**
     * 暂停：运行中的任务由线程停下后报告消息4，排队中的直接暂停
     */
    void pause(DownloadTask task) {
        // Workers are keyed by the task's hash, so a copy with the same package name finds the
        // running worker.
        Worker worker = workers.get(task.hashCode());
        if (worker != null) {
            // Only flagged here. The status changes when the thread's final message arrives.
            worker.stopped = true;
        } else if (queue.remove(task)) {
            task.status = 3;
            onTaskStateChanged(task);
        }
    }

    /**
     * 停止并忘掉任务，之后它的线程发来的消息不再找得到任务
     */
    void remove(DownloadTask task) {
        Worker worker = workers.get(task.hashCode());
        if (worker != null) {
            worker.stopped = true;
        }
        queue.remove(task);
        runningTasks.remove(task.hashCode());
        workers.remove(task.hashCode());
    }

    boolean isIdle() {
        return queue.isEmpty() && runningTasks.size() == 0;
    }

    void scheduleNext() {
        while (runningTasks.size() < MAX_RUNNING && !queue.isEmpty()) {
            DownloadTask task = queue.poll();
            task.status = 2;
            Worker worker = new Worker(task);
            // Both maps use the worker id, which is the task's hash, and every message carries it
            // as arg1.
            runningTasks.put(worker.id, task);
            workers.put(worker.id, worker);
            worker.start();
            onTaskStateChanged(task);
        }
    }

    /**
     * 保存任务列表，通知界面，更新通知栏
     */
    void onTaskStateChanged(DownloadTask task) {
        // Dropping the worker once a task leaves status 2 sends a later pause down the queue path
        // instead.
        if (task.status != 2) {
            workers.remove(task.hashCode());
        }
        taskList.saveAsync();
        DataManager.getInstance().postEvent(19, task);
        // The summary lists every active task. With none left, all notifications are cleared.
        if (taskList.countActive() > 0) {
            NotificationHelper.showDownloadSummary(context, taskList.getActiveNames(), NotificationHelper.ACTION_TASK);
        } else {
            NotificationHelper.cancelAllNotifications();
        }
        if (task.status == 4) {
            NotificationHelper.showNotification(context, task.appName, context.getString(R.string.download_finished_tip),
                    NotificationHelper.ACTION_INSTALL, task.filePath, true, false, false);
        }
    }

    void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private final class Worker extends Thread {
        final DownloadTask task;
        final int id;
        volatile boolean stopped;
        /**
         * Sent as arg2 with the final message. It stays -1 unless transfer sets it, e.g. -7 when
         * free space is short.
         */
        int reason = -1;

        Worker(DownloadTask task) {
            this.task = task;
            id = task.hashCode();
        }

        @Override
        public void run() {
            int what;
            try {
                what = transfer();
            } catch (Exception e) {
                // Any exception, such as a malformed URL or an I/O error, reports failure.
                what = 3;
            }
            // One final message per run, 2, 3 or 4 as transfer returned, with the id and the
            // reason.
            handler.obtainMessage(what, id, reason).sendToTarget();
        }

        // 2 下载完成，3 失败，4 已停止
        private int transfer() throws Exception {
            File file = new File(task.filePath);
            // The existing file length is the resume point. A missing file gives 0 and a full
            // download.
            long done = file.length();
            HttpURLConnection conn = (HttpURLConnection) new URL(task.savePath).openConnection();
            try {
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                // A 200 means the server sent the whole body, so progress restarts and the file is
                // overwritten below instead of appended to.
                if (code == HttpURLConnection.HTTP_OK) {
                    done = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    return 3;
                }
                // Resuming at 1,000 bytes with a 206 of length 4,000 gives total 5,000.
                long total = done + conn.getContentLength();
                file.getParentFile().mkdirs();
                // Checks room only for the bytes still to come.
                if (file.getParentFile().getUsableSpace() < total - done) {
                    reason = -7;
                    return 3;
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file, done > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long reported = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Checked after each read. The partial file stays for a later resume.
                        if (stopped) {
                            return 4;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        long now = SystemClock.uptimeMillis();
                        // Progress goes out at most once a second, plus the final chunk. reported
                        // starts at 0, so the first chunk is normally reported.
                        if (now - reported >= 1000 || done == total) {
                            reported = now;
                            ProgressInfo info = new ProgressInfo();
                            info.current = done;
                            info.total = total;
                            handler.obtainMessage(1, id, 0, info).sendToTarget();
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // A stream that ends early fails the task. The bytes written so far stay for a
                // resume.
                if (done != total) {
                    return 3;
                }
            } finally {
                conn.disconnect();
            }
            // Sent before the completion message on the same handler, so the checksum is handled
            // first.
            handler.obtainMessage(7, id, 0, md5(file)).sendToTarget();
            return 2;
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // Signum 1 keeps the value positive, and %032x restores leading zero digits, so the result
        // is always 32 hex characters.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
