/*
 * Shows a wide comment dialog, built from comment_dialog, with an optional star rating and a text
 * box. When hasStar is true, the constructor shows the rank widget, starts it at 10 and hooks
 * rankListener so each rank change rewrites the level label through showLevelText. The button
 * setters route clicks through one shared listener. That listener forwards to the stored
 * DialogInterface listener and then dismisses if dismissOnClick is set. After a click, callers
 * read the result through getStarLevel and getContent.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;

public class CommentDialog extends Dialog {
	RankStarWidget rankStar;
	private View starLayout;
	private TextView levelText;
	private View starLabel;
	private EditText contentEdit;
	/**
	 * Kept so callers can ask through hasStar() whether a rating was offered.
	 */
	private boolean hasStar;

	private Button positiveButton;
	private Button negativeButton;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	/**
	 * Used in two places: the constructor applies it once to outside-touch cancelling, while
	 * buttonClickListener reads it on every click, so setDismiss affects only the click behaviour.
	 */
	boolean dismissOnClick;

	public CommentDialog(Context context) {
		this(context, true, true);
	}

	public CommentDialog(Context context, boolean dismissOnClick, boolean hasStar) {
		super(context, R.style.dialog_wide);
		setContentView(R.layout.comment_dialog);
		this.hasStar = hasStar;
		rankStar = (RankStarWidget) findViewById(R.id.rank_star);
		starLayout = findViewById(R.id.rank_star_layout);
		levelText = (TextView) findViewById(R.id.level_text);
		starLabel = findViewById(R.id.common_title_icon);
		contentEdit = (EditText) findViewById(R.id.comment_content);

		if (hasStar) {
			starLayout.setVisibility(View.VISIBLE);
			starLabel.setVisibility(View.VISIBLE);
			rankStar.enableRank(true);
			// A starting rank of 10 halves to level 5, so the label opens on the fifth text.
			rankStar.setRank(10);
			// The rank is halved with integer division before the lookup: 10 gives 5, 7 gives 3, 1
			// gives 0.
			showLevelText(rankStar.getRank()/2);
			rankStar.setListener(rankListener);
		}else{
			starLayout.setVisibility(View.GONE);
			starLabel.setVisibility(View.GONE);
		}
		
		positiveButton = (Button) findViewById(R.id.dialog_positive);
		negativeButton = (Button) findViewById(R.id.dialog_negative);
		/** Dismiss dialog when click outside **/
		setCanceledOnTouchOutside(dismissOnClick);
		this.dismissOnClick = dismissOnClick;
	}

	private RankStarWidget.RankListener rankListener = new RankStarWidget.RankListener() {
		@Override
		public void onRankChanged() {
			showLevelText(rankStar.getRank() / 2);
		}
	};
	
	/**
	 * Maps levels 1 to 5 to one of five fixed labels; any other level, including 0 from a rank of
	 * 0 or 1, leaves the text empty and clears the label.
	 */
	final void showLevelText(int level){
		String text = "";
		switch(level){
			case 1:
				text = "比较失望";
				break;
			case 2:
				text = "一般而已";
				break;
			case 3:
				text = "值得一玩";
				break;
			case 4:
				text = "优秀之作";
				break;
			case 5:
				text = "强烈推荐 ";
				break;
		}
		levelText.setText(text);
	}
	
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both buttons share this listener, so the view id picks the callback; the dismiss
			// check after the switch runs for either button, whether or not a callback was set.
			switch (v.getId()) {
			case R.id.dialog_positive:
				if (positiveListener != null)
					positiveListener.onClick(CommentDialog.this,
							DialogInterface.BUTTON_POSITIVE);
				break;
			case R.id.dialog_negative:
				if (negativeListener != null)
					negativeListener.onClick(CommentDialog.this,
							DialogInterface.BUTTON_NEGATIVE);
				break;
			}
			if (dismissOnClick)
				dismiss();
		}
	};

	/**
	 * Changes only whether a button click dismisses; outside-touch cancelling stays as the
	 * constructor set it.
	 */
	public void setDismiss(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getResources().getString(resId));
	}

	public void setPositiveButton(String text, boolean color,
			OnClickListener listener) {
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		// Clicks reach positiveListener only once this line attaches the shared listener.
		positiveButton.setOnClickListener(buttonClickListener);
		// When color is false, the button keeps whatever text colour it already has.
		if (color) {
			positiveButton.setTextColor(getContext().getResources().getColor(R.color.text_yellow));
		}
		positiveListener = listener;
	}
	
	public boolean hasStar(){
		return hasStar;
	}
	
	public int getStarLevel(){
		// Returns the raw rank, not the halved level shown in the label, for example 10 rather
		// than 5.
		return rankStar != null ? rankStar.getRank() : 0;
	}
	
	public String getContent(){
		return contentEdit != null ? contentEdit.getText().toString() : "";
	}
	
	public void setPositiveButton(String text, OnClickListener listener) {
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		positiveButton.setOnClickListener(buttonClickListener);
		positiveListener = listener;
	}

	public void setNegativeButton(int resId, OnClickListener listener) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(resId);
		negativeButton.setOnClickListener(buttonClickListener);
		negativeListener = listener;
	}

	public void setNegativeButton(String text, OnClickListener listener) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		negativeButton.setOnClickListener(buttonClickListener);
		negativeListener = listener;
	}

}
