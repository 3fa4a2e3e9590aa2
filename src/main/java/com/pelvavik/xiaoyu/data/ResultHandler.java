/*
 * Delivers a DataLoadTask result to its DataListener on the Looper thread this Handler was created
 * on. It holds both the task and the listener weakly, so a collected task or listener, or a
 * cancelled task, makes a message do nothing. A null or non-DataResult payload is replaced by a
 * failure with code -1, so the listener never receives null.
 */
package com.pelvavik.xiaoyu.data;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 结果处理器
 *
 */
final class ResultHandler extends Handler {
    /**
     * handleMessage does not read msg.what, so it treats every message as a result.
     */
    public static final int MSG_RESULT = 1;

    /** 请求类型 */
    private int type;
    /** 请求加载器，使用弱引用 */
    private WeakReference<DataLoadTask> loaderRef;
    /** 监听器，使用弱引用 */
    private WeakReference<DataListener> listenerRef;

    /**
     * 构建结果处理器
     * @param loader 数据响应加载器
     * @param type 请求类型
     * @param listener 请求结果监听器
     */
    public ResultHandler(DataLoadTask loader, int type, DataListener listener) {
        loaderRef = new WeakReference<DataLoadTask>(loader);
        this.type = type;
        listenerRef = new WeakReference<DataListener>(listener);
    }

    /**
     * 获得请求监听器。
     * @return 请求监听器
     */
    public final DataListener getListener() {
        return listenerRef.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        DataLoadTask loader = loaderRef.get();
        if (loader != null && !loader.isLoadCancelled()) {
            DataListener listener = listenerRef.get();
            if (listener != null) {
                DataResult result = null;
                if (msg.obj != null && msg.obj instanceof DataResult) {
                    result = (DataResult)msg.obj;
                } else {
                    result = new DataResult();
                    result.code = -1;
                    result.success = false;
                }
                listener.onResult(type, result);
            }
        }
    }
}
