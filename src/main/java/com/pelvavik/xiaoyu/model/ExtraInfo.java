package com.pelvavik.xiaoyu.model;

/**
 * Label defaults to "" and level to 0 when unset.
 */
public final class ExtraInfo {

    public String label = "";

    public int level = 0;

    public String content;

    public int moreType;
    
    public int id ;
}
