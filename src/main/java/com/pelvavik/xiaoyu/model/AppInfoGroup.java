package com.pelvavik.xiaoyu.model;

/**
 * Up to four cells in one row of the "my games" grid; unset cells are null.
 */
public final class AppInfoGroup {

    public SelectableAppInfo first;

    public SelectableAppInfo second;

    public SelectableAppInfo third;

    public SelectableAppInfo fourth;

}
