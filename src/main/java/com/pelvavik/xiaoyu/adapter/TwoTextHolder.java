/*
 * View holder for a row's title and subtitle labels.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.TextView;

public final class TwoTextHolder {
    public TextView subtitle;
    public TextView title;
}
