/*
 * Caches the views of one download row (icon, name and size texts, a download progress bar, status
 * and action texts, a divider) together with a package name string.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.view.widget.DownloadItemProgressBar;

public final class DownloadViewHolder {

	public String packageName;
	public ImageView icon;
	public TextView nameText;
	public TextView sizeText;
	public DownloadItemProgressBar progressBar;
	public TextView statusText;
	public TextView actionText;
	public View divider;
}
