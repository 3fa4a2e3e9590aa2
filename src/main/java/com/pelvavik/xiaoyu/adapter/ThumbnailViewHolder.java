/*
 * Caches a thumbnail image and its title, subtitle and meta texts for one row.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ThumbnailViewHolder {

	public ImageView thumbnail;
	public TextView titleText;
	public TextView subtitleText;
	public TextView metaText;
}
