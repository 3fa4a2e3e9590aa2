/*
 * Holds five row views, from header to footer, cached together for reuse.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;

public final class ActionHolder {
	public View headerView;
	public View titleView;
	public View subtitleView;
	public View actionView;
	public View footerView;
}
