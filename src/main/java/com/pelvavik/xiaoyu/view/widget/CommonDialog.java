/*
 * Builds a general-purpose wide dialog from common_dialog with an optional title, message, custom
 * content view, checkbox and up to two buttons. Each section keeps the layout's visibility until
 * its setter shows it, and the button setters also reveal the shared buttons row. Button clicks
 * pass through one listener that reports BUTTON_POSITIVE or BUTTON_NEGATIVE to the stored callback
 * and then dismisses when dismissOnClick is true. The checkbox state lives in checked: setCheckBox
 * seeds it, each tap on the checkbox row flips it, and callers read it back through isChecked.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;

public class CommonDialog extends Dialog {
	private TextView titleView;
	private RelativeLayout contentLayout;
	private TextView messageView;
	private View buttonsLayout;
	private View checkBoxLayout;
	ImageView checkBoxIcon;
	private TextView checkBoxText;
	private Button positiveButton;
	private Button negativeButton;
	DialogInterface.OnClickListener positiveListener;
	/**
	 * Shared by setCheckBox, checkBoxClickListener and isChecked; each change to it is followed by
	 * swapping the icon to match.
	 */
	boolean checked = false;
	DialogInterface.OnClickListener negativeListener;
	boolean dismissOnClick;

	public CommonDialog(Context context) {
		this(context, true);
	}

	public CommonDialog(Context context, boolean dismissOnClick) {
		super(context, R.style.dialog_wide);
		setContentView(R.layout.common_dialog);
		titleView = (TextView) findViewById(R.id.common_dialog_title);
		contentLayout = (RelativeLayout) findViewById(R.id.common_dialog_content);
		messageView = (TextView) findViewById(R.id.common_dialog_message);
		buttonsLayout = findViewById(R.id.common_dialog_buttons);
		checkBoxLayout = findViewById(R.id.common_dialog_check_box_layout);
		checkBoxIcon = (ImageView) findViewById(R.id.common_dialog_check_icon);
		// The icon starts on the unchecked image so it agrees with checked being false before
		// setCheckBox is called.
		checkBoxIcon.setImageResource(R.drawable.checkbox_normal);
		checkBoxText = (TextView) findViewById(R.id.common_dialog_check_text);
		positiveButton = (Button) findViewById(R.id.dialog_positive);
		negativeButton = (Button) findViewById(R.id.dialog_negative);
		/** Do not cancel dialog when click outside **/
		setCanceledOnTouchOutside(false);
		this.dismissOnClick = dismissOnClick;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getResources().getString(resId));
	}

	/**
	 * Shows or hides only the icon and text; the row itself is made visible, and given its tap
	 * listener, by setCheckBox.
	 */
	public void setCheckBoxVisible(boolean visible) {
		if (visible) {
			checkBoxIcon.setVisibility(View.VISIBLE);
			checkBoxText.setVisibility(View.VISIBLE);
		} else {
			checkBoxIcon.setVisibility(View.GONE);
			checkBoxText.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		View titleIcon = findViewById(R.id.common_title_icon);
		titleIcon.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getResources().getString(resId));
	}

	public void setMessage(CharSequence message) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);
	}

	/**
	 * Clears the container first so repeated calls replace the content instead of stacking; the
	 * view fills the width and wraps its height.
	 */
	public void setContent(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void setCheckBox(boolean checked, int resId) {
		setCheckBox(checked, getContext().getResources().getString(resId));
	}

	/**
	 * Shows the row, attaches the toggle listener, stores the initial state and picks the icon
	 * that matches it.
	 */
	public void setCheckBox(boolean checked, CharSequence text) {
		checkBoxLayout.setVisibility(View.VISIBLE);
		checkBoxLayout.setOnClickListener(checkBoxClickListener);
		this.checked = checked;
		if (this.checked)
			checkBoxIcon.setImageResource(R.drawable.checkbox_selected);
		else
			checkBoxIcon.setImageResource(R.drawable.checkbox_normal);
		checkBoxText.setText(text);
	}

	public void setPositiveButton(String text, boolean color,
			OnClickListener listener) {
		// Revealing the buttons row is needed because the individual button would stay invisible
		// inside a hidden row.
		buttonsLayout.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		positiveButton.setOnClickListener(buttonClickListener);
		// When color is false, the button's existing text colour is left unchanged.
		if (color) {
			positiveButton.setTextColor(getContext().getResources().getColor(R.color.text_yellow));
		}
		positiveListener = listener;
	}

	public void setPositiveButton(String text, OnClickListener listener) {
		buttonsLayout.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		positiveButton.setOnClickListener(buttonClickListener);
		positiveListener = listener;
	}

	public void setNegativeButton(int resId, OnClickListener listener) {
		buttonsLayout.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(resId);
		negativeButton.setOnClickListener(buttonClickListener);
		negativeListener = listener;
	}

	public void setNegativeButton(String text, OnClickListener listener) {
		buttonsLayout.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		negativeButton.setOnClickListener(buttonClickListener);
		negativeListener = listener;
	}

	private View.OnClickListener checkBoxClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tap inverts the state: from true it goes to false and shows checkbox_normal,
			// and the next tap restores checkbox_selected.
			checked = !checked;
			if (checked)
				checkBoxIcon.setImageResource(R.drawable.checkbox_selected);
			else
				checkBoxIcon.setImageResource(R.drawable.checkbox_normal);
		}
	};

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The view id decides which callback runs; a button whose callback is null still
			// dismisses the dialog when dismissOnClick is set.
			switch (v.getId()) {
			case R.id.dialog_positive:
				if (positiveListener != null)
					positiveListener.onClick(CommonDialog.this,
							DialogInterface.BUTTON_POSITIVE);
				break;
			case R.id.dialog_negative:
				if (negativeListener != null)
					negativeListener.onClick(CommonDialog.this,
							DialogInterface.BUTTON_NEGATIVE);
				break;
			}
			if (dismissOnClick)
				dismiss();
		}
	};

}
