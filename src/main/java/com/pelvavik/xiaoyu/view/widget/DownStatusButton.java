/*
 * Draws a Button whose background is partly covered by a progress drawable, filled from the left
 * in proportion to a progress value from 0 to 100. The drawable is painted under the text that
 * super.onDraw draws. setProgress stores the value and invalidates. onDraw clips the drawable to
 * the filled width, and skips it while the button is pressed or when progress is hidden.
 * onSizeChanged rebuilds the full-size bounds that the drawable is stretched to.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class DownStatusButton extends Button {

	private Drawable progressDrawable;
	private float progress;
	private Rect bounds;
	private boolean progressVisible;

	public DownStatusButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayer();
	}
	public DownStatusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayer();
	}

	public DownStatusButton(Context context) {
		super(context);
		initLayer();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh)
			bounds = new Rect(0, 0, w, h);
	}

	private void initLayer() {
		// setLayerType exists only from Honeycomb, so older platforms keep the default layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	/**
	 * Set the drawable for the progress. 
	 */
	public void setProgressDrawable(Drawable d){
		progressDrawable = d;
	}
	/**
	 * Set the progress (0.00f - 100.00f)
	 */
	public void setProgress(float p){
		progress = p;
		invalidate();
	}
	
	public void setProgressVisible(boolean visible){
		// Does not invalidate, so the change shows at the next redraw.
		this.progressVisible = visible;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(progressVisible){
			// Scans the current drawable state for state_pressed; while pressed, the progress
			// overlay is skipped and the pressed background shows as it is.
			final int[] state = getDrawableState();
	        boolean pressed = false;
	        for (int i = 0; i < state.length; i++) {
	            if (state[i] == android.R.attr.state_pressed) {
	                pressed = true;
	                break;
	            }
	        }
	     
	        if (!pressed){
	        	//paint the progress
	        	final int maxWidth = getWidth();
				final int maxHeight = getHeight();
				// Width 200 at progress 25 gives 50 px. The drawable keeps the full bounds and the
				// clip shows only its left part, so it is cropped rather than squeezed.
				int deltaX = (int) (maxWidth * progress / 100);
				progressDrawable.setBounds(bounds);
				canvas.save();
				canvas.clipRect(0, 0, deltaX, maxHeight);
				progressDrawable.draw(canvas);
				canvas.restore();
	        }
		}
		super.onDraw(canvas);
	}

}
