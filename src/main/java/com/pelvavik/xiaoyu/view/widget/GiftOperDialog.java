/*
 * Shows the gift dialog layout with an open button and a close button, and closes when touched
 * outside. Callers set the open button's label and both click listeners after construction;
 * neither button dismisses the dialog here, so the listeners must.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;

public class GiftOperDialog extends Dialog { 
	
	private TextView openButton;
	private View closeButton;
	
    public GiftOperDialog(Context context) { 
        super(context, R.style.CoverDialogTheme); 
        
        setContentView(R.layout.dialog_gift); 
		this.setCanceledOnTouchOutside(true);

		openButton = (TextView) findViewById(R.id.dialog_open_button);
        closeButton = findViewById(R.id.dialog_close_button);
    } 
    
    public void setButtonOpen(View.OnClickListener listener,String text) {
    	openButton.setText(text);
    	openButton.setOnClickListener(listener);
    }
    
    public void setButtonClose(View.OnClickListener listener) {
    	closeButton.setOnClickListener(listener);
    }
    
}
