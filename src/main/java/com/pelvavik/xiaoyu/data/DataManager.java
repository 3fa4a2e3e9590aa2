package com.pelvavik.xiaoyu.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvavik.xiaoyu.ApplicationImpl;
import com.pelvavik.xiaoyu.common.EventReporter;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.download.TaskList;
import com.pelvavik.xiaoyu.model.AppInfo;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 数据中心：发起数据请求，提供安装状态、下载任务，并以Message通知观察者（在主线程）。
 */
public final class DataManager extends Observable {
    private static final DataManager instance = new DataManager();

    /** 只有首页数据使用缓存 */
    private final DataCache dataCache = new DataCache();
    /** 进行中的请求，结果送达前保持引用 */
    private final ArrayList<Delivery> runningRequests = new ArrayList<Delivery>();
    private final StartupHelper startupHelper = new StartupHelper();
    private Context context;
    private TaskList taskList;

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * 以应用上下文初始化：读取保存的下载任务。可在后台线程调用，重复调用无影响。
     */
    public synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Only a different context rebuilds the task list, so repeated calls never reload it.
        if (this.context != appContext) {
            this.context = appContext;
            taskList = new TaskList(appContext);
            taskList.reload();
        }
    }

    public void init() {
        init(ApplicationImpl.context);
    }

    public StartupHelper getStartupHelper() {
        return startupHelper;
    }

    /**
     * 根据安装情况更新下载任务的状态，并通知观察者（what 1）。
     */
    public void refresh() {
        // Statuses are refreshed before the event so observers read the updated values.
        getTaskList().refreshStatus();
        postEvent(1, null);
    }

    /**
     * 上报安装渠道
     */
    public void reportChannel(int channelId) {
        EventReporter.reportEvent(ApplicationImpl.context, "channel", String.valueOf(channelId), "channel");
    }

    /**
     * 发起数据请求，结果在当前（主）线程交给listener。
     *
     * @param params 可为null；cacheEnabled表示允许使用缓存
     */
    public void request(int type, DataListener listener, RequestParams params) {
        Delivery delivery = new Delivery(listener);
        DataLoadTask task = new DataLoadTask(ApplicationImpl.context, type, dataCache, delivery);
        // The delivery holds the task and runningRequests holds the delivery, which keeps both
        // reachable until onResult.
        delivery.task = task;
        if (params != null && params.cacheEnabled) {
            task.enableCache();
        }
        synchronized (runningRequests) {
            runningRequests.add(delivery);
        }
        // Without params the task gets three nulls: no url, query or body.
        if (params == null) {
            task.execute(null, null, null);
        } else {
            task.execute(params.url, params.query, params.bodyProvider);
        }
    }

    public synchronized TaskList getTaskList() {
        // Initializes on demand, so callers need not have called init first.
        init();
        return taskList;
    }

    /**
     * @return 指定包名的下载任务，没有时为null
     */
    public DownloadTask getTask(String packageName) {
        return getTaskList().findTask(packageName);
    }

    /**
     * @return 安装状态：1已安装，0未安装
     */
    public int getAppStatus(String packageName) {
        try {
            ApplicationImpl.context.getPackageManager().getPackageInfo(packageName, 0);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return 下载任务的状态，没有任务时为0
     */
    public int getDownloadStatus(String packageName) {
        DownloadTask task = getTask(packageName);
        return task == null ? 0 : task.status;
    }

    /**
     * 添加到我的游戏（what 113）
     */
    public void addGame(AppInfo appInfo) {
        postEvent(113, appInfo);
    }

    /**
     * 新版本信息已改变（what 98）
     */
    public void notifyVersionChanged() {
        postEvent(98, null);
    }

    /**
     * 在主线程通知观察者，数据为Message（what, obj）。
     */
    public void postEvent(final int what, final Object obj) {
        // Posted to the main looper, so observers always run on the main thread, whichever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without setChanged, Observable would skip the notification.
                setChanged();
                notifyObservers(Message.obtain(null, what, obj));
            }
        });
    }

    /**
     * 转交请求结果；请求进行中时保持加载任务（DataLoadTask只被弱引用）。
     */
    private final class Delivery implements DataListener {
        private final DataListener listener;
        DataLoadTask task;

        Delivery(DataListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(int type, DataResult data) {
            synchronized (runningRequests) {
                // Removed before forwarding, so the request is released even if the listener
                // throws.
                runningRequests.remove(this);
            }
            listener.onResult(type, data);
        }
    }
}
