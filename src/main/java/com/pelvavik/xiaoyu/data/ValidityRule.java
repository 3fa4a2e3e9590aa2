package com.pelvavik.xiaoyu.data;

/**
 * 有效性校验接口。
 */
public interface ValidityRule {
    /**
     * 检测当前缓存是否有效。
     *
     * @return true为有效；否则无效
     */
    boolean isValid();
}
