package com.pelvavik.xiaoyu.model;

/**
 * 用来放类别跟数量的对象。
 */
public final class NamedCount {

    public String name;

    public int count;

}
