/*
 * View holder for a row's root plus title, subtitle and info texts.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.TextView;

public final class ItemWithLabelsHolder {
    public TextView title;
    public TextView subtitle;
    public TextView info;
    public View root;
}
