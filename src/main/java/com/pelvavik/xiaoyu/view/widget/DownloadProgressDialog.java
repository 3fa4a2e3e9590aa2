/*
 * Shows a modal download dialog from download_progress_dialog with a title, a content line with
 * one coloured span, a DownloadItemProgressBar and a single negative button. Outside touches and
 * the back key are both ignored, so the dialog closes only when code dismisses it, such as the
 * negative button's callback. setProgress forwards an integer percent to the bar. The two
 * setNegativeButton overloads set the button up as an active red button, or, depending on hasGotIt
 * and negativeHasGotItSign, as a disabled grey button, an enabled one or a hidden one.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;

public class DownloadProgressDialog extends Dialog {
	/**
	 * Held so setNegativeButton can resolve the grey text colour resource.
	 */
	private Context context;
	private TextView titleView;
	private TextView contentText;
	private DownloadItemProgressBar progressBar;
	private Button negativeButton;
	DialogInterface.OnClickListener negativeListener;

	public DownloadProgressDialog(Context context) {
		this(context,true);
		this.context = context;
	}

	public DownloadProgressDialog(Context context, boolean dismissOnClick) {
		super(context, R.style.dialog_wide);
		this.context = context;
		setContentView(R.layout.download_progress_dialog);
		titleView = (TextView) findViewById(R.id.download_dialog_title);
		contentText = (TextView) findViewById(R.id.content_text);
		progressBar = (DownloadItemProgressBar) findViewById(R.id.download_progress_bar);
		negativeButton = (Button) findViewById(R.id.download_negative_btn);
		/** Do not cancel dialog when click outside **/
		setCanceledOnTouchOutside(false);
		// Consume the back key so the dialog stays open
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes the back key so the dialog is not cancelled; other keys
				// pass through to normal handling.
				if (keyCode == KeyEvent.KEYCODE_BACK)
					return true;
				else
					return false;
			}
		});
	}

	public void setProgress(int progress) {
		// The int percent is widened to float; the bar expects 0 to 100.
		progressBar.setProgress(progress);
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	/**
	 * spanStart and spanEnd are character indices into text, with the end exclusive: for "abc
	 * 50%", 4 and 7 colour "50%". Indices outside the text make setSpan throw.
	 */
	public void setContentText(String text, int spanStart, int spanEnd){
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa200")), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentText.setText(span);
	}
	
	public void setNegativeButton(String startNowText, OnClickListener listener){
		this.negativeListener = listener;
		negativeButton.setEnabled(true);
		negativeButton.setText(startNowText);
		negativeButton.setTextColor(Color.WHITE);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton
				.setOnClickListener(buttonClickListener);
		negativeButton.setBackgroundResource(R.drawable.download_red_button);
	}
	
	/**
	 * hasGotIt decides between a disabled button and an active one; negativeHasGotItSign matters
	 * only in the active case.
	 */
	public void setNegativeButton(String gotItText, boolean negativeHasGotItSign, boolean hasGotIt, OnClickListener listener) {
		this.negativeListener = listener;
		if (hasGotIt) {
			// Disabled with grey styling; no click listener is attached in this branch and the
			// visibility is left as it was.
			negativeButton.setEnabled(false);
			negativeButton.setText(gotItText);
			negativeButton.setBackgroundResource(R.drawable.bg_small_negative_disable);
			negativeButton.setTextColor(context.getResources().getColor(R.color.grey_9));
		} else {
			negativeButton.setEnabled(true);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(gotItText);
			negativeButton
					.setOnClickListener(buttonClickListener);
			// The listener is already attached, but the button is hidden when negativeHasGotItSign
			// is false.
			if(!negativeHasGotItSign){
				negativeButton.setVisibility(View.GONE);
			} 
		}
	}
	
	public String getTitle(){
		// Reads back what setTitle wrote, or an empty string if the view was not found.
		return titleView != null ? titleView.getText().toString() : "";
	}

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Reports BUTTON_NEGATIVE and never dismisses; the callback must close the dialog
			// itself.
			case R.id.download_negative_btn:
				if (negativeListener != null) {
					if (negativeListener != null) {
						negativeListener.onClick(DownloadProgressDialog.this,
								DialogInterface.BUTTON_NEGATIVE);
					}
				}
				break;
			}

		}

	};
}
