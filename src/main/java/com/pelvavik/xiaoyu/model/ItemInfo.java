package com.pelvavik.xiaoyu.model;

/**
 * Title, subtitle, id and count for a single item.
 */
public final class ItemInfo {

    public String title;
    public String subtitle;

    public int id;
    /**
     * 当前数量
     */
    public int count;


}
