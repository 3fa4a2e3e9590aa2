/*
 * First boot step, run on the worker thread. It initializes DataManager with the app context, then
 * posts DataInitCallback and FirstEnterTask to the main looper, which runs them in that order.
 */
package com.pelvavik.xiaoyu.core;

import com.pelvavik.xiaoyu.data.DataManager;

/**
 *	用于加载程序启动时所需数据的异步任务
 */
final class DataInitTask extends BootTask {

    DataInitTask(BootManager manager) {
        super(manager);
    }

    @Override
    protected final void doInBackground() {
        DataManager.getInstance().init(manager.context);
        if (manager.mainHandler != null) {
            manager.mainHandler.post(new DataInitCallback(this));
        }
    }

    @Override
    protected final void onMainThread() {
        if (manager.mainHandler != null) {
            manager.mainHandler.post(new FirstEnterTask(manager));
        }
    }
}
