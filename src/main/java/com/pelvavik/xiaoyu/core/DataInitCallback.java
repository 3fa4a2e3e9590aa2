/*
 * Runs on the main thread after DataManager.init finishes: starts DataManager's startup helper,
 * then refreshes its data.
 */
package com.pelvavik.xiaoyu.core;

import com.pelvavik.xiaoyu.data.DataManager;

/**
 *	数据加载完成之后在主线程执行的回调{@link Runnable}
 */
final class DataInitCallback implements Runnable {

    private final DataInitTask task;

    DataInitCallback(DataInitTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        DataManager.getInstance().getStartupHelper().start();
        DataManager.getInstance().refresh();
    }

}
