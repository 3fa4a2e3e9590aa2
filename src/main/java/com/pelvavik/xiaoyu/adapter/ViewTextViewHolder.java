/*
 * View holder for a row's root, one label and a divider view.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.TextView;

public final class ViewTextViewHolder {
    public View divider;
    public TextView label;
    public View root;
}
