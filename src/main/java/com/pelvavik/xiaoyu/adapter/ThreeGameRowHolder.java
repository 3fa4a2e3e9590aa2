package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvavik.xiaoyu.view.widget.NumberProgressBar;
import com.pelvavik.xiaoyu.view.widget.RoundImageView;

/**
 * Holder of a row of three games, with the same per-slot roles as FourItemHolder.
 */
public final class ThreeGameRowHolder {
    public RoundImageView slot0Icon;
    public TextView slot0Name;
    public TextView slot0Info;
    public TextView slot0Download;
    public View slot0Panel;
    public NumberProgressBar slot0Progress;
    public View slot0Footer;
    public RoundImageView slot1Icon;
    public TextView slot1Name;
    public TextView slot1Info;
    public TextView slot1Download;
    public View slot1Panel;
    public NumberProgressBar slot1Progress;
    public View slot1Footer;
    public RoundImageView slot2Icon;
    public TextView slot2Name;
    public TextView slot2Info;
    public TextView slot2Download;
    public View slot2Panel;
    public NumberProgressBar slot2Progress;
    public View slot2Footer;
    /**
     * Dividers follow all slot views in slot order; slot N's divider carries slot N's id.
     */
    public View slot0Divider;
    public View slot1Divider;
    public View slot2Divider;
}
