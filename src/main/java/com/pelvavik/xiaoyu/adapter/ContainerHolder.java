/*
 * Field bag caching a container view with its title, icon and subtitle views for one list row.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ContainerHolder {
	public View container;
	public TextView titleText;
	public ImageView iconImage;
	public TextView subtitleText;
}
