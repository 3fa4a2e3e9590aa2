/*
 * Builds a dialog from the update_versions_dialog layout with a title, a content line with one
 * colored range, a prompt line and up to two buttons. Both buttons share one View.OnClickListener
 * that maps the clicked view id to the stored DialogInterface.OnClickListener, passing this dialog
 * and BUTTON_POSITIVE or BUTTON_NEGATIVE. A button does nothing on click until its setter has
 * stored a listener. Touching outside never dismisses the dialog.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;

public class UpdateVersionsDialog extends Dialog {
	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;
	private Button negativeButton;
	private TextView promptView;
	OnClickListener confirmListener;
	OnClickListener negativeListener;

	public UpdateVersionsDialog(Context context, boolean cancelable) {
		super(context,R.style.dialog_wide);
		setContentView(R.layout.update_versions_dialog);
		titleView=(TextView) findViewById(R.id.title);
		contentView=(TextView) findViewById(R.id.content);
		negativeButton=(Button) findViewById(R.id.negative_btn);
		confirmButton=(Button) findViewById(R.id.confirm_btn);
		promptView=(TextView) findViewById(R.id.prompt);
		// Set for every instance, so the cancelable flag only decides whether the back key can
		// still close it.
		setCanceledOnTouchOutside(false);
		if (!cancelable) {
				// Swallow the back key so the dialog cannot be dismissed with it
				this.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode==KeyEvent.KEYCODE_BACK) {
							return true;
						}
		
						// Other keys return false so the dialog handles them as usual.
						return false;
					}
				});

		} 
	}


	public UpdateVersionsDialog(Context context) {
		// Cancelable by default, so back still closes it.
		this(context,true);
	}

	/**
	 * Overloads rather than overrides Dialog.setTitle(CharSequence), so a non-String CharSequence
	 * goes to the window title instead of titleView.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * The span covers start inclusive to end exclusive, e.g. ("New 2.0 ready", 4, 7) colors "2.0";
	 * offsets outside the text make setSpan throw IndexOutOfBoundsException.
	 */
	public void setContentText(String text,int start,int end) {
		SpannableString ss=new SpannableString(text);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa200")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentView.setText(ss);
	};

	public void setConfirmButton(String name,boolean show,OnClickListener listener) {
		// Reset to VISIBLE first so a button hidden by an earlier call can come back.
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(name);
		// The shared clickListener is attached, not the given one; the given listener is stored
		// below even when the button is hidden.
		confirmButton.setOnClickListener(clickListener);
		if (!show) {
			confirmButton.setVisibility(View.GONE);
		}
		this.confirmListener = listener;
	}
	public void setConfirmButtonText(String text) {
		confirmButton.setText(text);
	}
	
	public void setPromptText(String text) {
		promptView.setText(text);
	}

	public void setNegativeButton(String name,boolean show,OnClickListener listener) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(name);
		negativeButton.setOnClickListener(clickListener);
		if (!show) {
			negativeButton.setVisibility(View.GONE);
		}
		this.negativeListener=listener;
		
	}

	public String getTitle() {
		if (titleView != null) {
			return titleView.getText().toString();
		}
		return "";
	}

	/**
	 * An instance field initializer runs before the constructor body, so the listener exists
	 * before any setter attaches it.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_btn:
				if (confirmListener != null && confirmListener != null) {
					confirmListener.onClick(UpdateVersionsDialog.this,
							DialogInterface.BUTTON_POSITIVE);
				}
				break;
			case R.id.negative_btn:
				if (negativeListener != null && negativeListener != null) {
					negativeListener.onClick(UpdateVersionsDialog.this,
							DialogInterface.BUTTON_NEGATIVE);
				}
				break;

			default:
				break;
			}
		}
	};
	
}
