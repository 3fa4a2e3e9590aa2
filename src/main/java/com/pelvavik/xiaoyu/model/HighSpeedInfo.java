package com.pelvavik.xiaoyu.model;

/**
 * The app shown by the high-speed download dialog.
 */
public final class HighSpeedInfo {

    public String imageUrl;

    public String name;

    public String desc;

    public long fileSize;

    public double score;

}
