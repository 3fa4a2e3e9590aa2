/*
 * Caches the title, subtitle and count texts and the star widget of one rated row.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.TextView;

import com.pelvavik.xiaoyu.view.widget.RankStarWidget;

public final class RankStarViewHolder {

	public TextView titleText;
	public TextView subtitleText;
	public TextView countText;
	public RankStarWidget rankStars;
}
