package com.pelvavik.xiaoyu.model;

/**
 * 宽高尺寸对象。
 *
 */
public final class Size {

    public int width ;
    public int height ;

}
