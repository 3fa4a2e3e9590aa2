package com.pelvavik.xiaoyu.data;

/**
 * Holds the parts needed to build one request; cacheEnabled allows the result to come from the
 * cache.
 */
public final class RequestParams {
    /**
     * 请求的地址
     */
    public String url;
    /**
     * 请求参数，加在默认地址之后，如"?id=5"
     */
    public String query;
    /**
     * 请求体提供器
     */
    public BodyProvider bodyProvider;

    /**
     * 是否允许使用缓存
     */
    public boolean cacheEnabled;
}
