package com.pelvavik.network;

/**
 * 网络请求事件监听器。
 */
public interface NetworkListener {
    /**
     * @param requestId 请求Id
     * @param event     120完成，130失败
     * @param progress  进度，可为null
     */
    void onNetworkEvent(int requestId, int event, ProgressInfo progress);
}
