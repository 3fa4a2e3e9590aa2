/*
 * View holder for a row with title, subtitle, time, a footer and divider.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.TextView;

public final class MultiFieldHolder {

    public View footer;
    public View divider;
    public TextView subtitle;
    public TextView time;
    public TextView title;

}
