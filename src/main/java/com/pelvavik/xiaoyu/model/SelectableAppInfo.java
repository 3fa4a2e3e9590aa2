package com.pelvavik.xiaoyu.model;

/**
 * One cell of the "my games" grid; the add slot has no app.
 */
public final class SelectableAppInfo extends AppInfo {

    /**
     * 是否为"添加"格
     */
    public boolean isAddItem;

}
