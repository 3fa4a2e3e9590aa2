package com.pelvavik.xiaoyu.data;

/**
 * 请求体数据提供器。用于提供字节格式的数据。
 *
 */
public interface BodyProvider {

    /**
     * 获取请求体字节数据。
     *
     * @return 请求体字节数据
     */
    byte[] getBody();
}
