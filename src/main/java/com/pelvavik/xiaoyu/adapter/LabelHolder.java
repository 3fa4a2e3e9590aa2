/*
 * Caches a single label text view for one row.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.TextView;

public final class LabelHolder {
	public TextView label;
}
