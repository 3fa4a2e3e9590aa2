/*
 * Plain field bag for a row with an icon, four text views (title, subtitle, info, count) and a
 * divider view.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageInfoHolder {
	public ImageView iconImage;
	public TextView titleText;
	public TextView subtitleText;
	public TextView infoText;
	public TextView countText;
	public View divider;
}
