/*
 * View holder for title, subtitle and info texts plus a divider view.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.TextView;

public final class TextViewsHolder {
    public TextView subtitle;
    public TextView title;
    public TextView info;
    public View divider;
}
