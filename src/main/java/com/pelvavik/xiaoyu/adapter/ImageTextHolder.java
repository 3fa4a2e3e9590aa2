/*
 * View holder for a row with a title, subtitle, time, count and two icons.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextHolder {

    public TextView count;
    public ImageView iconLeft;
    public ImageView iconRight;
    public TextView time;
    public TextView title;
    public TextView subtitle;
}
