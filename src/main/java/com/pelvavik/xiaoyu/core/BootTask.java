/*
 * Boot step base: run calls doInBackground and then onMainThread on whatever thread runs the task,
 * so each step can post the next one.
 */
package com.pelvavik.xiaoyu.core;

/**
 *	用于在{@link BootManager}中执行数据加载工作的任务
 */
abstract class BootTask implements Runnable {

    final BootManager manager;

    BootTask(BootManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        doInBackground();
        onMainThread();
    }

    /**
     * 任务主体，在任务所在线程中首先执行
     */
    protected abstract void doInBackground();

    /**
     * 任务主体完成后执行，用于向主线程投递后续任务
     */
    protected abstract void onMainThread();
}
