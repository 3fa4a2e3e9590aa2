/*
 * Last boot step, run on the main looper. It quits the worker looper and clears the BootManager
 * singleton's thread, handlers and instance, so a later getInstance builds a fresh manager with a
 * new thread.
 */
package com.pelvavik.xiaoyu.core;

/**
 *	关闭{@link BootManager}
 */
final class ShutdownTask extends BootTask {

    ShutdownTask(BootManager manager) {
        super(manager);
    }

    @Override
    protected final void doInBackground() {
        if (BootManager.instance != null) {
            if (BootManager.instance.thread != null) {
                BootManager.instance.thread.quit();
            }
            BootManager.instance.thread = null;
            BootManager.instance.workerHandler = null;
            BootManager.instance.mainHandler = null;
            BootManager.instance = null;
        }
    }

    @Override
    public final void onMainThread() {
    }
}
