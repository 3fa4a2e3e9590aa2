/*
 * Caches three text views: a value, a title and a subtitle.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.TextView;

public final class ThreeTextHolder {
	public TextView valueText;
	public TextView titleText;
	public TextView subtitleText;
}
