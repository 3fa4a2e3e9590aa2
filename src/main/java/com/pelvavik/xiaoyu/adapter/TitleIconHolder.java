/*
 * View holder pairing a title label with an icon image.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class TitleIconHolder {
    public TextView title;
    public ImageView icon;
}
