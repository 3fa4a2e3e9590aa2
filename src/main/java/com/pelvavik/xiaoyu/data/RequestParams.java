package com.pelvavik.xiaoyu.data;

/**
 * Holds the parts needed to build one request; enabled marks whether the generated request may be
 * sent.
 */
public final class RequestParams {
    /**
     * 请求的地址
     */
    public String url;
    /**
     * 请求方式，POST或GET
     */
    public String method;
    /**
     * 请求体提供器
     */
    public BodyProvider bodyProvider;

    /**
     * 请求生成器指定的请求是否可用
     */
    public boolean enabled;
}
