/*
 * Runs TaskList.saveTasks on a background thread, holding the list weakly, then frees the list's
 * save slot.
 */
package com.pelvavik.xiaoyu.download;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 保存任务列表的任务
 */
public final class SaveTaskListTask extends AsyncTask<Object, Object, Object> {

    private WeakReference<TaskList> listRef;

    public SaveTaskListTask(TaskList taskList) {
        listRef = new WeakReference<>(taskList);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        TaskList list = listRef.get();
        if (list != null) {
            list.saveTasks();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskList list = listRef.get();
        if (list != null) {
            // saveTask is cleared first so that saveAsync starts a fresh task instead of only
            // setting restartPending again.
            list.saveTask = null;
            if (list.restartPending) {
                list.saveAsync();
            }
        }
    }
}
