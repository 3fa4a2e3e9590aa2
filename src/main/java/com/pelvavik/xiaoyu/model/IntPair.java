package com.pelvavik.xiaoyu.model;

/**
 * Plain mutable pair of ints; both fields start at zero.
 */
public final class IntPair {
    public int first ;
    public int second ;
}
