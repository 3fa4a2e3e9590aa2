/*
 * A settings row whose layout depends on an int type fixed at construction: initViews inflates one
 * of four layouts into this view, then looks up the same set of child ids in it. Constructors
 * without a type use SETTING_ITEM_WITH_DESC_AND_TOGGLE. The setters change text and visibility on
 * whichever children the chosen layout has; only setDescription checks for a missing child.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvavik.xiaoyu.R;

public class UserSettingItem extends LinearLayout {
	private TextView descriptionView;
	private TextView titleView;
	private TextView versionView;
	private View contentView;
	public static final int SETTING_ITEM_WITH_DESC_AND_TOGGLE=1;
	public static final int SETTING_ITEM_WITH_TOGGLE=2;
	public static final int SETTING_ITEM_WITH_ARRAY=3;	
	public static final int SETTING_ITEM_WITH_CHECK_UPGRADE=4;
	private ToggleButton toggleButton;
	private View dividerView;
	private int type;
	private View versionContainer;
	public UserSettingItem(Context context) {
		super(context);
		type=SETTING_ITEM_WITH_DESC_AND_TOGGLE;
		initViews();
	}
	
	public UserSettingItem(Context context,int type) {
		super(context);
		// Must be set before initViews, which reads type to pick the layout.
		this.type=type;
		initViews();
	}
	
	public UserSettingItem(Context context,AttributeSet attrs) {
		super(context, attrs);
		type=SETTING_ITEM_WITH_DESC_AND_TOGGLE;
		initViews();
	}
	
	public UserSettingItem(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs);
		type=SETTING_ITEM_WITH_DESC_AND_TOGGLE;
		initViews();
	}
	// Inflates the layout for the item type and looks up its child views
	private void initViews() {
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A type outside 1 to 4 hits default, leaves contentView null and makes the lookups below
		// throw NullPointerException.
		switch (type) {
		case SETTING_ITEM_WITH_DESC_AND_TOGGLE:
			// Inflating with this as root attaches the layout and returns this, so contentView is
			// this item itself.
			contentView=inflater.inflate(R.layout.user_setting_item_desc_toggle, this);
			break;
		case SETTING_ITEM_WITH_TOGGLE:
			contentView=inflater.inflate(R.layout.user_setting_item_toggle, this);
			break;
			
		case SETTING_ITEM_WITH_ARRAY:
			contentView=inflater.inflate(R.layout.user_setting_item_arrow, this);
			break;
			
		case SETTING_ITEM_WITH_CHECK_UPGRADE:
			contentView=inflater.inflate(R.layout.user_setting_item_upgrade, this);
			break;
		default:
			break;
		}
		// findViewById returns null for any id the chosen layout lacks; a setter using that child
		// then throws unless it checks for null.
		versionContainer=contentView.findViewById(R.id.version_container);
		descriptionView=(TextView) contentView.findViewById(R.id.user_setting_tip);
		titleView=(TextView) contentView.findViewById(R.id.user_setting_title);
		versionView=(TextView) contentView.findViewById(R.id.version);
		toggleButton=(ToggleButton) contentView.findViewById(R.id.toggle_button);
		dividerView=contentView.findViewById(R.id.divider);
	}
	
	public void setToggleButtonShow(boolean show) {
		if (show) {
			toggleButton.setVisibility(View.VISIBLE);
		}else {
			toggleButton.setVisibility(View.GONE);
		}
	}
	
	public void setDividerShow(boolean show) {
		if (show) {
			dividerView.setVisibility(View.VISIBLE);
		}else {
			dividerView.setVisibility(View.GONE);
		}
	}

	public void setTitle(String text) {
		titleView.setText(text);
	}
	public void setDescription(String text) {
		if (descriptionView != null) {
			descriptionView.setText(text);
		}	
	}
	public void setVersion(String version){
		// A null or empty version hides the whole container, and any non-empty value shows it with
		// the text.
		if (!TextUtils.isEmpty(version)) {
			versionContainer.setVisibility(View.VISIBLE);
			versionView.setText(version);
		}else {
			versionContainer.setVisibility(View.GONE);
		}
		
	}

	public void setTitle(int text) {
		titleView.setText(text);
	}
	
	public View getView() {
		return contentView;
	}
	/**
	 * Since contentView is this item, this sets the item's own background.
	 */
	public void setViewBackground(int resid) {
		contentView.setBackgroundResource(resid);
	}
	
	/**
	 * Null when the chosen layout has no toggle_button.
	 */
	public ToggleButton getToggleButton() {
		return toggleButton;
		
	}
	

}
