/*
 * Caches the views of one download row, including its DownStatusButton, in public fields with no
 * constructor, so the creator assigns each one.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.view.widget.DownStatusButton;

public final class DownloadItemHolder {

    public View root;
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public DownStatusButton downButton;

}
