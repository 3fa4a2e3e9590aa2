package com.pelvavik.xiaoyu.data;

import java.util.Map;

/**
 * 数据结果
 */
public final class DataResult {
    /**
     * 请求是否处理成功。true表示请求处理成功，false表示处理失败。
     * 这里的成功表示请求服务器返回的结果是正确合法的。
     */
    public boolean success;
    /**
     * 若失败，则表示错误码。
     */
    public int code;
    /**
     * 若失败，则表示错误信息。
     */
    public String message;
    /**
     * 上下文格式信息
     */
    public Map<String, String> context;
    /**
     * 当前结果处理的主要实体信息
     */
    public JsonSerializable entities;
    /**
     * 当前结果处理的附加实体信息
     */
    public JsonSerializable extraEntities;
}
