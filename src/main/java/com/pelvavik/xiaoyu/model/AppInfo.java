package com.pelvavik.xiaoyu.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app; two infos are equal when their package names are.
 */
public class AppInfo {

    public String packageName;

    public String label;

    public Drawable icon;

    @Override
    public boolean equals(Object o) {
        // A null package name makes the info equal to nothing, itself included.
        return o instanceof AppInfo && packageName != null && packageName.equals(((AppInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal infos share a package name and so the hash.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
