/*
 * Field bag for a ranked row: name, round avatar, count, info and date texts, a star widget with
 * its score text, a badge image, and dividers above and below.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.view.widget.RankStarWidget;
import com.pelvavik.xiaoyu.view.widget.RoundImageView;

public final class RankItemHolder {
	public TextView nameText;
	public RoundImageView avatar;
	public TextView countText;
	public TextView infoText;
	public TextView dateText;
	public RankStarWidget rankStars;
	public TextView scoreText;
	public ImageView badge;
	public View topDivider;
	public View bottomDivider;
}
