/*
 * Plain view holder for one game list row. It has public fields for the row's texts, icon, avatar,
 * rating stars, score, progress bar, footer and three panels. Each field stays null until the code
 * creating the holder assigns it.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.view.widget.NumberProgressBar;
import com.pelvavik.xiaoyu.view.widget.RankStarWidget;
import com.pelvavik.xiaoyu.view.widget.RoundImageView;

public final class GameItemHolder {
    public TextView title;
    public ImageView icon;
    public View container;
    public RoundImageView avatar;
    public TextView sizeText;
    public TextView nameText;
    public TextView categoryText;
    public View footer;
    public View panelA;
    public View panelB;
    public View panelC;
    public RankStarWidget rankStars;
    public TextView scoreText;
    public TextView downButton;
    public TextView descriptionText;
    public NumberProgressBar progressBar;
}
