/*
 * Caches a title, icon and subtitle; AppListAdapter keeps one in each row's tag.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextHolder {
	public TextView titleText;
	public ImageView iconImage;
	public TextView subtitleText;
}
