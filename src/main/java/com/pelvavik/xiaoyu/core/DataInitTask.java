package com.pelvavik.xiaoyu.core;

import com.pelvavik.xiaoyu.data.DataManager;

/**
 *	用于加载程序启动时所需数据的异步任务
 */
final class DataInitTask extends BootTask {

    /**
     * Posted to the worker thread, so doInBackground loads data off the main thread.
     */
    private final BootManager manager3;

    DataInitTask(BootManager manager) {
        super(manager);
        manager3 = manager;
    }

    @Override
    protected final void doInBackground() {
        DataManager.getInstance().init(manager3.context);
        // mainHandler is null once ShutdownTask has run; the null check stops a crash after
        // teardown.
        if (manager3.mainHandler != null) {
            manager3.mainHandler.post(new DataInitCallback(this));
        }
    }

    /**
     * Posted after DataInitCallback in the same thread, so FirstEnterTask runs on the main queue
     * after the callback.
     */
    @Override
    protected final void onMainThread() {
        if (manager3.mainHandler != null) {
            manager3.mainHandler.post(new FirstEnterTask(manager3));
        }
    }
}
