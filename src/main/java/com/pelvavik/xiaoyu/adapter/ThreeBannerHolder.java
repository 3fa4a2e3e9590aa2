package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of a row of three small banners, each with its image, tag, game name and title.
 */
public final class ThreeBannerHolder {
    /**
     * Each banner has a root and four views; the prefix first, second or third picks the banner.
     */
    public View firstRoot;
    public ImageView firstIcon;
    public TextView firstTagName;
    public TextView firstGameName;
    public TextView firstTitle;
    public View secondRoot;
    public ImageView secondIcon;
    public TextView secondTagName;
    public TextView secondGameName;
    public TextView secondTitle;
    public View thirdRoot;
    public ImageView thirdIcon;
    public TextView thirdTagName;
    public TextView thirdGameName;
    public TextView thirdTitle;
}
