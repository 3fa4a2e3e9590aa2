/*
 * Keeps the in-memory download tasks in a SparseArray keyed by each task's hashCode and stores
 * them as one JSON string per package name in the private "download_task" preferences. reload
 * reads the stored entries back and normalises their status. The query and count methods scan the
 * array while holding the object lock. saveAsync hands the write to a SaveTaskListTask, so only
 * one save runs at a time; a request made meanwhile is folded into a single follow-up save.
 */
package com.pelvavik.xiaoyu.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载任务列表
 */
public class TaskList {

    /**
     * The application context from the constructor, used to open the preferences.
     */
    private Context context;
    /**
     * Entries are stored under task.hashCode(), while findTask looks them up under
     * packageName.hashCode().
     */
    private SparseArray<DownloadTask> tasks;
    /**
     * The save currently running, or null; saveAsync sets it and SaveTaskListTask.onPostExecute
     * clears it.
     */
    SaveTaskListTask saveTask;
    /**
     * Set when a save is requested while one is running; onPostExecute then starts one more save.
     */
    boolean restartPending;

    public TaskList(Context context) {
        this.context = context.getApplicationContext();
        tasks = new SparseArray<>(0);
    }

    /**
     * 重新加载保存的任务列表
     */
    public final synchronized void reload() {
        // Statuses 1 and 2 come back as 3, statuses 3, 4, 5 and 7 stay as they are, 6 becomes 4,
        // and any other status drops the task. Entries without a package name are skipped.
        List<DownloadTask> savedTaskList = loadTasks();
        tasks.clear();
        DownloadTask task;
        for (DownloadTask savedTask : savedTaskList) {
            if (savedTask != null && !TextUtils.isEmpty(savedTask.packageName)) {
                // 处理正在下载和等待下载任务的状态
                if (savedTask.status == 1
                        || savedTask.status == 2) {
                    savedTask.status = 3;
                } else if (savedTask.status == 3
                        || savedTask.status == 5
                        || savedTask.status == 4
                        || savedTask.status == 7) {
                    // 状态保持不变
                } else if (savedTask.status == 6) {
                    savedTask.status = 4;
                } else {
                    continue;
                }
                task = savedTask;
                // A later entry with the same key replaces an earlier one.
                tasks.put(task.hashCode(), task);
            }
        }

        // Writes synchronously so storage matches the normalised list, including any dropped
        // tasks.
        saveTasks();
    }

    /**
     * 在指定包名的下载任务列表查找对应的任务
     *
     * @param packageName 目标任务的包名
     * @return 如果列表存在指定包名的任务则返回改下载任务,否则返回null
     */
    public final synchronized DownloadTask findTask(String packageName) {
        // 通过包名的哈希值查找任务
        if (TextUtils.isEmpty(packageName)) {
            // An empty or null name finds nothing.
            return null;
        }

        // Found only if the task was stored under this same int by addTask or reload.
        return tasks.get(packageName.hashCode());
    }

    /**
     * 获取下载任务列表
     */
    public final synchronized List<DownloadTask> listTasks() {
        // Builds a new list on each call. Completed tasks (4) whose file is missing are left out,
        // the com.pelvavik.xiaoyu task is left out and also removed from the array, and the rest
        // are sorted newest first.
        int count = tasks.size();
        List<DownloadTask> taskList = new ArrayList<>(count);
        int ownTaskIndex = -1;
        try {
            for (int i = 0; i < count; ++i) {
                DownloadTask task = tasks.valueAt(i);
                // 完成状态的任务没有本地文件
                if (task.status == 4
                        && !Utils.isFileExist(task.filePath)) {
                    continue;
                }

                // A task with a null packageName throws here; the catch then returns what was
                // gathered so far, possibly unsorted and without the own-package removal.
                if (task.packageName.equalsIgnoreCase("com.pelvavik.xiaoyu")) {
                    ownTaskIndex = i;
                } else {
                    taskList.add(task);
                }
            }

            // Only the last matching index is kept, and the removal happens after the loop so the
            // indexes used by valueAt stay valid during the scan.
            if (ownTaskIndex >= 0) {
                tasks.removeAt(ownTaskIndex);
            }

            Collections.sort(taskList, new TaskComparator());
        } catch (Exception e) {

        }

        return taskList;
    }

    /**
     * 检查列表中的每个任务的状态，矫正被卸载的任务状态
     */
    public final synchronized void refreshStatus() {
        // Checks each task against the app status DataManager reports for its package. A task at 4
        // moves to 7 when that status is 1. A task at 7 moves back to 4 when the status is 0 and
        // its file still exists, or to 0 when it does not.
        int count = tasks.size();
        boolean modified = false;
        for (int i = 0; i < count; i++) {
            DownloadTask task = tasks.valueAt(i);
            int status = DataManager.getInstance().getAppStatus(task.packageName);
            if (task.status == 4) {
                if (status == 1) {
                    modified = true;
                    task.status = 7;
                }
            } else if (task.status == 7) {
                if (status == 0) {
                    modified = true;
                    if (task.filePath != null && Utils.isFileExist(task.filePath)) {
                        task.status = 4;
                    } else {
                        task.status = 0;
                    }
                }
            }
        }

        // Storage is rewritten only when some task changed.
        if (modified) {
            saveTasks();
        }
    }

    /**
     * 获取正在下载中的任务
     *
     * @return 如果有则返回一个正在下载的任务对象
     */
    public final synchronized DownloadTask getDownloadingTask() {
        // Goes through listTasks, so it shares that method's filtering and its removal of the
        // own-package task; it returns the newest task with status 2.
        List<DownloadTask> taskList = listTasks();
        int count = taskList.size();
        for (int i = 0; i < count; i++) {
            DownloadTask task = taskList.get(i);
            if (task.status == 2) {
                return task;
            }
        }
        return null;
    }

    /**
     * 获取排队中的任务数
     *
     * @return 排队中的任务数
     */
    public final synchronized int countQueued() {
        // Counts only status 1.
        int count = 0;
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            if (tasks.valueAt(i).status == 1) {
                ++count;
            }
        }

        return count;
    }

    /**
     * 获取正在下载和排队中的任务数
     *
     * @return 下载和排队中的任务数
     */
    public final synchronized int countActive() {
        // Counts statuses 1 and 2 together.
        int count = 0;
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.valueAt(i);
            if ((task.status == 1
                    || task.status == 2)) {
                ++count;
            }
        }

        return count;
    }

    /**
     * 获取未处理完成的任务数
     *
     * @return 未完成的任务数
     */
    public final synchronized int countIncomplete() {
        int count = 0;
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.valueAt(i);
            // Everything except 4 and 7 counts, including 0, 3 and 5.
            if (!(task.status == 4 || task.status == 7)) {
                ++count;
            }
        }

        return count;
    }

    /**
     * 获取状态为完成的任务数
     *
     * @return 完成状态的任务数
     */
    public final synchronized int countCompleted() {
        int count = 0;
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            // Unlike listTasks, this does not check whether the file exists.
            if (tasks.valueAt(i).status == 4) {
                ++count;
            }
        }

        return count;
    }

    /**
     * 获取正在下载和排队中的任务游戏名称
     *
     * @return 正在下载和排队中的任务游戏名
     */
    public final synchronized List<String> getActiveNames() {
        // Names come out in ascending key order, not by time, and may include null when appName is
        // null.
        List<String> gameNames = new ArrayList<>();
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = tasks.valueAt(i);
            if (task.status == 1
                    || task.status == 2) {
                gameNames.add(task.appName);
            }
        }
        return gameNames;
    }

    /**
     * 向任务列表添加一个任务。
     *
     * @param task 要添加的任务对象
     */
    public final synchronized void addTask(DownloadTask task) {
        // A null task is ignored, and if the key is already taken the existing task is kept.
        // Nothing is saved here.
        if (task != null) {
            if (tasks.get(task.hashCode()) == null) {
                tasks.put(task.hashCode(), task);
            }
        }
    }

    /**
     * 从任务列表中删除一个任务
     *
     * @param task 要删除的任务
     */
    public final synchronized void removeTask(DownloadTask task) {
        // A task without a package name is never removed, even if it is present.
        if (task != null && !TextUtils.isEmpty(task.packageName)) {
            tasks.remove(task.hashCode());
        }
    }

    /**
     * 清空任务列表
     */
    public final synchronized void clear() {
        // Only memory is cleared; storage changes on the next save.
        tasks.clear();
    }

    /**
     * 保存任务列表到磁盘
     */
    public final synchronized void saveAsync() {
        // 如果存在还在进行中的任务，设置任务更新重新开始标志
        // 等待这个任务完成调用存档
        if (saveTask == null) {
            // Example: three saveAsync calls while a save runs set restartPending three times, and
            // exactly one more save follows when the running one ends.
            restartPending = false;
            saveTask = new SaveTaskListTask(this);
            //开启任务
            Utils.AsyncTaskExecute(saveTask);
        } else {
            restartPending = true;
        }
    }

    /**
     * Runs on the caller's thread. It clears the preference file, writes each kept task under its
     * package name, then commit() writes synchronously. Null tasks, tasks without a package name,
     * temporary tasks and completed tasks whose file is gone are skipped, so they vanish from
     * storage. A task whose toJson fails is left out; any other exception stops the save before
     * commit, leaving the stored list unchanged.
     */
    final synchronized void saveTasks() {
        try {
            //返回一个SharedPreferences对象
            SharedPreferences prefs = context.getSharedPreferences("download_task", Context.MODE_PRIVATE);
            //获得编辑器
            SharedPreferences.Editor editor = prefs.edit();
            //清除已保存的所有任务
            editor.clear();
            //获取任务列表的长度
            int count = tasks.size();
            for (int i = 0; i < count; ++i) {
                DownloadTask task = tasks.valueAt(i);
                if (task == null || TextUtils.isEmpty(task.packageName)
                        || task.temporary) {
                    continue;
                }

                // 完成状态的任务没有对应的文件
                if ((task.status == 4
                        && !Utils.isFileExist(task.filePath))) {
                    continue;
                }

                if (task == null) {
                    continue;
                }
                try {
                    editor.putString(task.packageName, task.toJson().toString());
                } catch (JSONException e) {

                }
            }

            editor.commit();
        } catch (Exception e) {

        }
    }

    private synchronized List<DownloadTask> loadTasks() {
        // Every key in the file is read as a task name.
        SharedPreferences prefs = context.getSharedPreferences("download_task", Context.MODE_PRIVATE);
        Set<String> taskNames = prefs.getAll().keySet();
        List<DownloadTask> taskList = new ArrayList<>();
        for (String taskName : taskNames) {
            if (TextUtils.isEmpty(taskName)) {
                continue;
            }

            DownloadTask task = readTask(prefs, taskName);
            // Temporary tasks are not loaded, even if stored.
            if (task != null && !task.temporary) {
                taskList.add(task);
            }
        }

        return taskList;
    }

    // 从SharedPreferences中读取任务信息
    private static DownloadTask readTask(SharedPreferences prefs, String downloadKey) {
        // Returns null for an empty key, a missing or empty value, unparsable JSON, or a task
        // without a package name.
        DownloadTask task = null;
        if (!TextUtils.isEmpty(downloadKey)) {
            //保存为json格式的DonwloadTask对象
            String json = prefs.getString(downloadKey, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    task = new DownloadTask();
                    //使用DownloadTask的fromJson()反序列化该对象
                    task.fromJson(new JSONObject(json));
                    // 没有包名的任务视为无效
                    if (TextUtils.isEmpty(task.packageName)) {
                        task = null;
                    }
                } catch (JSONException e) {
                    task = null;
                }
            }
        }

        return task;
    }
}
