/*
 * Caches the views of one cover row: a rounded cover image, title and subtitle texts and a
 * divider.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvavik.xiaoyu.view.widget.RoundImageView;

public final class CoverViewHolder {

	public RoundImageView cover;
	public TextView titleText;
	public TextView subtitleText;
	public View divider;
}
