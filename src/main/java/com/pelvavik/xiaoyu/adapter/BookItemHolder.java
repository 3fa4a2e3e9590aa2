package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvavik.xiaoyu.view.widget.NumberProgressBar;
import com.pelvavik.xiaoyu.view.widget.RoundImageView;

/**
 * Holder of a new-game row. The download button carries the game for the download click and
 * the divider, the row's info panel, carries its id for opening the detail.
 */
public final class BookItemHolder {
    public RoundImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView sizeText;
    public TextView eventText;
    /**
     * Its tag is the game object, not an Integer id.
     */
    public TextView downButtonText;
    public View progressPanel;
    public NumberProgressBar progressBar;
    public View progressFooter;
    public TextView downloadStatusText;
    public View divider;
}
