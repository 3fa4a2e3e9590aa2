package com.pelvavik.xiaoyu.model;

/**
 * Three games in one group; unset slots are null.
 */
public final class ThreeGameSlots {

    public GameInfo first;

    public GameInfo second;

    public GameInfo third;

}
