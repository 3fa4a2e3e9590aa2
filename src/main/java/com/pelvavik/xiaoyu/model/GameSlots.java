package com.pelvavik.xiaoyu.model;

/**
 * Up to four games in one group; unset slots are null.
 */
public final class GameSlots {

    /**
     * 第一个游戏
     */
    public GameInfo first;

    /**
     * 第二个游戏
     */
    public GameInfo second;

    /**
     * 第三个游戏
     */
    public GameInfo third;

    /**
     * 第四个游戏
     */
    public GameInfo fourth;

}
