package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvavik.xiaoyu.view.widget.NumberProgressBar;
import com.pelvavik.xiaoyu.view.widget.RoundImageView;

/**
 * Holder of a row of three ranked games, with the same per-slot roles as FourItemHolder.
 */
public final class BookRowHolder {
    /**
     * Slots A, B and C play the roles of slot0, slot1 and slot2 in FourItemHolder.
     */
    public RoundImageView slotAIcon;
    public TextView slotAName;
    public TextView slotAInfo;
    public TextView slotADownload;
    public View slotAPanel;
    public NumberProgressBar slotAProgress;
    public View slotAFooter;
    public RoundImageView slotBIcon;
    public TextView slotBName;
    public TextView slotBInfo;
    public TextView slotBDownload;
    public View slotBPanel;
    public NumberProgressBar slotBProgress;
    public View slotBFooter;
    public RoundImageView slotCIcon;
    public TextView slotCName;
    public TextView slotCInfo;
    public TextView slotCDownload;
    public View slotCPanel;
    public NumberProgressBar slotCProgress;
    public View slotCFooter;
    /**
     * The dividers follow all slot views: dividerA goes with slot A, and so on, each tagged with
     * its slot's game id.
     */
    public View dividerA;
    public View dividerB;
    public View dividerC;
}
