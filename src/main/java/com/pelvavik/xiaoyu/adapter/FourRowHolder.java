/*
 * Caches four parallel rows numbered 1 to 4, each a row view with its own image and text; it only
 * stores references.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class FourRowHolder {
	public View row1;
	public ImageView image1;
	public TextView text1;
	
	public View row2;
	public ImageView image2;
	public TextView text2;
	
	public View row3;
	public ImageView image3;
	public TextView text3;
	
	public View row4;
	public ImageView image4;
	public TextView text4;
}
