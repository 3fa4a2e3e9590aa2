/*
 * Inflates user_center_space_item in each constructor without attaching it to this LinearLayout,
 * and hands the inflated tree out through getView so the caller can place it elsewhere.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;

public class UserCenterSpaceItem extends LinearLayout{
	private ImageView iconView;
	private TextView titleView;
	private View rootView;

	public UserCenterSpaceItem(Context context) {
		super(context);
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root leaves the tree detached and drops the root's layout params, so nothing
		// shows until the caller adds getView() to a parent.
		rootView = inflater.inflate(R.layout.user_center_space_item, null);

	}
	public UserCenterSpaceItem(Context context,AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.user_center_space_item, null);
	}
	public UserCenterSpaceItem(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs);
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.user_center_space_item, null);
	}
	public void setIcon(int resid) {
		iconView.setImageResource(resid);
	}
	
	public void setTitle(String text) {
		titleView.setText(text);
	}
	public void setTitle(int text) {
		titleView.setText(text);
	}
	
	public View getView() {
		return rootView;
	}
}
