/*
 * A plain View that draws a horizontal progress fill over a fixed light background. The
 * item_progress_bar drawable is revealed from the left edge up to progress percent of the width.
 * setProgress stores the value and invalidates, and onDraw clips to the filled width.
 * onSizeChanged keeps the full-size bounds that the drawable is stretched to.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pelvavik.xiaoyu.R;

public class DownloadItemProgressBar extends View {
	private Drawable progressDrawable;
	private float progress;
	private Rect bounds;

	public DownloadItemProgressBar(Context context){
		super(context);
		initView();
	}
	
	public DownloadItemProgressBar(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	
	public DownloadItemProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh)
			bounds = new Rect(0, 0, w, h);
	}

	private void initView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Default drawable; setProgressDrawable can replace it later.
		progressDrawable = getResources().getDrawable(R.drawable.item_progress_bar);
		setBackgroundColor(Color.parseColor("#eaeaea"));
	}

	/**
	 * Set the drawable for the progress.
	 */
	public void setProgressDrawable(Drawable d) {
		progressDrawable = d;
	}

	/**
	 * Set the progress (0.00f - 100.00f)
	 */
	public void setProgress(float p) {
		progress = p;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// paint the progress
		final int maxWidth = getWidth();
		final int maxHeight = getHeight();
		// Unlike DownStatusButton, there is no pressed or visibility check, so the fill is always
		// drawn. Width 400 at progress 62.5 gives 250 px; progress 0 gives an empty clip, so only
		// the background shows.
		int deltaX = (int) (maxWidth * progress / 100);
		progressDrawable.setBounds(bounds);
		canvas.save();
		canvas.clipRect(0, 0, deltaX, maxHeight);
		progressDrawable.draw(canvas);
		canvas.restore();
		super.onDraw(canvas);
	}
}
