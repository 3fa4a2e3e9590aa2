package com.pelvavik.xiaoyu.data;

/**
 * 数据加载监听器。
 *
 */
public interface DataListener {
    /**
     * 处理数据加载结果。
     * @param type 请求类型
     * @param data 请求结果
     */
    void onResult(int type, DataResult data);
}
