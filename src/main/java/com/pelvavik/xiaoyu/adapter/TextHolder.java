/*
 * Caches a single label text view, the same shape as LabelHolder.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.TextView;

public final class TextHolder {
	public TextView label;
}
