/*
 * Holds the paging cursor read from a result's context map under "next_page", and a page counter
 * that callers advance.
 */
package com.pelvavik.xiaoyu.data;

import android.text.TextUtils;

import java.util.Map;

/**
 * 页码/数据状态
 */
public final class PageState {
    /** 当前的页码 */
    private int pageIndex;
    /** 下一页 */
    private String nextPage;

    /**
     * 获取下一页索引值
     */
    public final String getNextPage() {
        return nextPage;
    }

    /**
     * 后移一页
     */
    public final void advancePage() {
        ++pageIndex;
    }

    /**
     * 从多个键值对中解析下一页索引
     *
     * @param context 服务器的response
     * @return true 为解析到了下一页索引
     */
    public final boolean parseNextPage(Map<String, String> context) {
        boolean hasNextPage = false;
        if (context != null && context.containsKey("next_page")) {
            nextPage = context.get("next_page");
            // Any present value is stored, even an empty one, but only a non-empty value reports a
            // next page; an absent key keeps the previous value.
            hasNextPage = !TextUtils.isEmpty(nextPage);
        }
        return hasNextPage;
    }
}
