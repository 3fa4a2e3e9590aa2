/*
 * Handles messages about running downloads on behalf of a DownloadControl; msg.arg1 carries the
 * task id, the key into control.runningTasks. Progress reports (1) update a task's sizes and
 * smoothed speed. Completion (2), failure (3) and stop (4) take the task out of runningTasks, set
 * its status and notify the control; the exception is failure reasons -2 and -6, which only mark
 * the task pending. Message 5 asks the control to schedule the next task. Message 6 saves the task
 * list, and 7 stores a task's md5.
 */
package com.pelvavik.xiaoyu.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelvavik.network.ProgressInfo;
import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.type.MyGameActivity;
import com.pelvavik.xiaoyu.common.AppStorage;
import com.pelvavik.xiaoyu.common.EventReporter;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 下载控制的消息处理
 */
final class DownloadHandler extends Handler {
    /**
     * The control is held weakly; once it has been collected, every message is dropped.
     */
    private WeakReference<DownloadControl> controlRef;
    private DataManager dataStore;

    public DownloadHandler(DownloadControl control) {
        dataStore = DataManager.getInstance();
        controlRef = new WeakReference<>(control);
    }

    /**
     * Runs on the Looper of the thread that created this handler, because the no-argument Handler
     * constructor binds to that thread, so every case below changes runningTasks and task fields
     * on that thread.
     */
    @Override
    public final void handleMessage(Message msg) {
        DownloadControl control = controlRef.get();
        if (null == control) {
            return;
        }

        // arg2 is read for every message but only case 3 uses it, as the failure reason.
        int failReason = msg.arg2;
        switch (msg.what) {
            case 1:
                int taskId = msg.arg1;
                // For what 1, msg.obj must be a ProgressInfo, or the cast throws.
                ProgressInfo info = (ProgressInfo) msg.obj;
                //取出对应的下载任务
                DownloadTask task = control.runningTasks.get(taskId);
                // Reports for an id no longer in runningTasks are ignored, for example after the
                // task was stopped, failed or completed.
                if (task != null) {
                    //设置下载任务的状态
                    //用于计算下载速度
                    task.lastDownloadedSize = task.downloadedSize;
                    task.downloadedSize = info.current;
                    //任务的文件大小
                    task.totalSize = info.total;
                    long currentTimeMillis = System.currentTimeMillis();
                    //间隔毫秒数
                    long time = currentTimeMillis - task.lastUpdateTime;
                    // lastUpdateTime is 0 after a stop (case 4 resets it), so the first report
                    // after that shows speed 0 instead of measuring across the pause.
                    if (task.lastUpdateTime == 0) {//是否是第一次记录速度
                        task.speed = 0;
                        //不是第一次，同一毫秒内的再次报告不计速度
                    } else if (time > 0) {//计算下载速度
                        //下载字节数除以秒数再除以1024得到下载速度kb/s
                        float aveSpeed = (task.downloadedSize - task.lastDownloadedSize) / ((time) / 1000f * 1024);
                        // The seven-slot history shifts down by one, dropping the oldest sample.
                        // Example: 512,000 new bytes in 500 ms gives 512000 / (0.5 × 1024) = 1000
                        // KB/s as the new recentSpeed1.
                        task.recentSpeed7 = task.recentSpeed6;
                        task.recentSpeed6 = task.recentSpeed5;
                        task.recentSpeed5 = task.recentSpeed4;
                        task.recentSpeed4 = task.recentSpeed3;
                        task.recentSpeed3 = task.recentSpeed2;
                        task.recentSpeed2 = task.recentSpeed1;
                        task.recentSpeed1 = aveSpeed;
                        // sum1/count1 average all seven slots and sum2/count2 only the newest
                        // three; a slot equal to -1 counts as empty and is skipped.
                        int count1 = 0, count2 = 0;
                        float sum1 = 0.0f, sum2 = 0.0f;
                        if (task.recentSpeed1 != -1.0f) {
                            sum1 += task.recentSpeed1;
                            ++count1;
                            sum2 += task.recentSpeed1;
                            ++count2;
                        }

                        if (task.recentSpeed2 != -1.0f) {
                            sum1 += task.recentSpeed2;
                            ++count1;
                            sum2 += task.recentSpeed2;
                            ++count2;
                        }

                        if (task.recentSpeed3 != -1.0f) {
                            sum1 += task.recentSpeed3;
                            ++count1;
                            sum2 += task.recentSpeed3;
                            ++count2;
                        }

                        if (task.recentSpeed4 != -1.0f) {
                            sum1 += task.recentSpeed4;
                            ++count1;
                        }

                        if (task.recentSpeed5 != -1.0f) {
                            sum1 += task.recentSpeed5;
                            ++count1;
                        }

                        if (task.recentSpeed6 != -1.0f) {
                            sum1 += task.recentSpeed6;
                            ++count1;
                        }

                        if (task.recentSpeed7 != -1.0f) {
                            sum1 += task.recentSpeed7;
                            ++count1;
                        }

                        // The larger average wins, so a rise shows at once through the short
                        // average while a drop is smoothed by the long one. Example: newest three
                        // at 300 and older four at 0 give 900/7 ≈ 128.6 against 300, so speed is
                        // 300.
                        float speed1 = count1 > 0 ? sum1 / count1 : 0.0f;
                        float speed2 = count2 > 0 ? sum2 / count2 : 0.0f;
                        if (speed1 > speed2) {
                            task.speed = speed1;
                        } else {
                            task.speed = speed2;
                        }
                    }

                    // Stamped on every report, including the first, so the next interval is
                    // measured from this one.
                    task.lastUpdateTime = currentTimeMillis;
                    //更新任务状态信息到内存
                    dataStore.postEvent(17, task);
                    // Each report queues a save 3 s later. Case 6 removes the other queued 6
                    // messages before saving, so a steady stream of reports causes about one save
                    // per 3 s rather than one per report.
                    sendEmptyMessageDelayed(6, 3000);
                }

                break;

            case 2:
                int id = msg.arg1;
                //从下载列表取出对应的任务
                DownloadTask successTask = control.runningTasks.get(id);
                // 任务已被删除
                if (successTask == null) {
                    break;
                }
                //下载信息更新到内存
                DataManager.getInstance().postEvent(20, successTask);
                // Once removed, later progress (1) or md5 (7) messages for this id are ignored.
                control.runningTasks.remove(id);
                Context context = control.context.getApplicationContext();
                //设置自动安装&&没有显示MyGameActivity
                if (!AppStorage.isInstallAfterDownload(context)
                        || MyGameActivity.isVisible) {
                    // Both branches set status 4; the install request is made only when
                    // install-after-download is on and MyGameActivity is not visible.
                    successTask.status = 4;
                } else {
                    //自动安装的情况
                    //更改状态下载完成
                    successTask.status = 4;
                    //调用安装
                    Utils.reqSystemInstall(context, successTask.filePath);
                }

                // The finish event is reported only when both the app name and the package name
                // are present.
                if (successTask.appName != null && successTask.packageName != null) {
                    EventReporter.reportEventWithPair(context, "title", successTask.appName, "packagename", successTask.packageName, "task_finish");
                }
                control.onTaskStateChanged(successTask);
                sendEmptyMessage(5);
                break;

            case 3:
                // Reasons -2 and -6 leave the task in runningTasks and only set pending; any other
                // reason removes it and marks it with status 5.
                if (failReason != -2
                        && failReason != -6) {
                    int taskID = msg.arg1;
                    DownloadTask pendingTask = control.runningTasks.get(taskID);
                    // The id is removed even when the lookup found nothing.
                    control.runningTasks.remove(taskID);
                    if (pendingTask != null) {
                        //设置任务的状态
                        pendingTask.status = 5;
                        control.onTaskStateChanged(pendingTask);
                        String failTitle = control.context.getString(R.string.download_failed_format);
                        // Example: with reason -7 an out-of-space prefix is added to the format
                        // string before the app name is filled in.
                        if (failReason == -7) {
                            failTitle = "空间不足，" + failTitle;
                        }
                        failTitle = String.format(Locale.getDefault(), failTitle, pendingTask.appName);
                        control.showMessage(failTitle);
                        // The next task is scheduled only when a task was actually removed.
                        sendEmptyMessage(5);
                    }
                } else {
                    DownloadTask pendingTask = control.runningTasks.get(msg.arg1);
                    if (pendingTask != null) {
                        pendingTask.pending = true;
                    }
                }
                break;

            case 4:
                int stoppedTaskID = msg.arg1;
                DownloadTask stoppedTask = control.runningTasks.get(stoppedTaskID);
                control.runningTasks.remove(stoppedTaskID);
                if (stoppedTask != null) {
                    // 重置速度统计并设置为暂停状态
                    stoppedTask.speed = 0.0f;
                    // Zero makes the first progress report after a restart take the first-report
                    // branch of case 1.
                    stoppedTask.lastUpdateTime = 0;
                    stoppedTask.status = 3;
                    control.onTaskStateChanged(stoppedTask);
                    sendEmptyMessage(5);
                    // scheduleNext runs here directly and once more when the queued 5 is handled.
                    control.scheduleNext();
                }
                break;

            case 5:
                control.scheduleNext();
                break;

            case 6:
                // Drops the other queued saves so that a burst of 6 messages leads to one
                // saveAsync call.
                removeMessages(6);
                control.taskList.saveAsync();
                break;

            case 7:
                //任务的ID
                DownloadTask thisTask = control.runningTasks.get(msg.arg1);
                //更新下载完成文件的md5
                if (thisTask != null) {
                    // msg.obj must be a String; the save is queued at once rather than after the 3
                    // s delay.
                    thisTask.md5 = (String) msg.obj;
                    sendEmptyMessage(6);
                }
                break;

            default:
                // An unknown what code throws on the handler's thread.
                throw new RuntimeException();
        }
    }

}
