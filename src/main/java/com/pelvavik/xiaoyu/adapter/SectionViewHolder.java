/*
 * Caches the views of one section header row: container, title, arrow, divider, count text and
 * icon.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SectionViewHolder {

	public View container;
	public TextView titleText;
	public ImageView arrowIcon;
	public View divider;
	public TextView countText;
	public ImageView icon;
}
