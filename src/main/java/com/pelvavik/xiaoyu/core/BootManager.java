package com.pelvavik.xiaoyu.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 *	负责加载程序启动时所需的数据
 */
public final class BootManager {

    /**
     * Shared singleton; created lazily in getInstance and nulled again by ShutdownTask, so a later
     * getInstance builds a fresh manager and thread.
     */
    static BootManager instance;

    Context context;
    HandlerThread thread;
    Handler mainHandler;
    Handler workerHandler;

    public static BootManager getInstance() {
        if (instance == null) {
            instance = new BootManager();
            // Priority 1 is just below the default 0; the thread is started here so init can
            // take its looper right away.
            instance.thread = new HandlerThread("BootManager Background Thread", 1);
            instance.thread.start();
        }
        return instance;
    }

    private BootManager() {
    }

    /**
     * Must run after getInstance has started the thread. Posts DataInitTask to the worker thread,
     * which begins the chain DataInitTask, FirstEnterTask, ShutdownTask.
     */
    public final void init(Context context) {
        this.context = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        workerHandler = new Handler(thread.getLooper());
        workerHandler.post(new DataInitTask(this));
    }
}
