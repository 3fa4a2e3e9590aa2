/*
 * Holder with one public field for a row's root view.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;

public final class ItemRootHolder {
    public View root;
}
