/*
 * Builds a dialog from a HighSpeedInfo, filling the icon, name, description, size, star rank and
 * score views in the constructor. Callers then set the labels and listeners of the OK and cancel
 * buttons. Touching outside closes it, but the buttons do not dismiss it themselves.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.model.HighSpeedInfo;
import com.pelvavik.xiaoyu.utils.Utils;

public class HighSpeedDialog extends Dialog { 
	
	private TextView okButton, cancelButton;

	public HighSpeedDialog(Context context, HighSpeedInfo info) { 
        super(context, R.style.CoverDialogTheme); 
        
        setContentView(R.layout.dialog_high_speed); 
		this.setCanceledOnTouchOutside(true);

		okButton = (TextView) findViewById(R.id.dialog_ok_button);
		cancelButton = (TextView) findViewById(R.id.dialog_cancel_button);
		
		RoundImageView icon = (RoundImageView)findViewById(R.id.dialog_app_icon);
		TextView appName = (TextView) findViewById(R.id.dialog_app_name);
		TextView appDesc = (TextView) findViewById(R.id.dialog_app_desc);
		TextView appSize = (TextView) findViewById(R.id.dialog_app_size);
		RankStarWidget appRank = (RankStarWidget)findViewById(R.id.dialog_app_rank);
		TextView appScore = (TextView) findViewById(R.id.dialog_app_score);
		
		// A null image URL, name or description leaves that view as the layout defines it.
		if (info.imageUrl != null) {
			BitmapLoader.getInstance().loadImage(info.imageUrl, icon);
		}
		if (info.name != null) {
			appName.setText(info.name);
		}
		if (info.desc != null) {
			appDesc.setText(info.desc);
		}
		appSize.setText(Utils.getSizeString(info.fileSize));
		// The star widget gets the score cut to a whole number, while the text shows the full
		// value with the 分 suffix; a fractional score such as 4.7 gives 4 stars and "4.7分".
		appRank.setRank((int)info.score);
		appScore.setText(info.score + "分");
    } 
    
    public void setOkButton(String name, View.OnClickListener listener) {
    	okButton.setText(name);
    	okButton.setOnClickListener(listener);
    }
    
    public void setCancelButton(String name, View.OnClickListener listener) {
    	cancelButton.setText(name);
    	cancelButton.setOnClickListener(listener);
    }
    
}
