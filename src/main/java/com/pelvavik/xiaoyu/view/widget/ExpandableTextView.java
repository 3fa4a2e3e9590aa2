/*
 * Draws a text block that folds to three lines, with a down or up arrow that the user taps to
 * toggle. onMeasure splits the text into the lines list by measured width, leaving room for the
 * arrow on the first line, and sets the height from the line count. onDraw then paints those
 * cached lines and the arrow. setText and setExpand only store state and request a layout, so the
 * lines are recomputed on the next measure pass.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelvavik.xiaoyu.R;

import java.util.ArrayList;

public class ExpandableTextView extends View {

	private boolean truncated;
	private ArrayList<String> lines;

	private String text;
	private final int maxLines = 3;

	private Paint textPaint;
	private Drawable upIcon;
	private Drawable downIcon;
	private int arrowMargin;
	
	private Paint hintPaint;

	/**
	 * 点击折叠和展开
	 */
	private View.OnClickListener toggleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setExpand(!expanded);
		}
	};

	/**
	 * Starts expanded, so the full text and the up arrow show until the user folds it.
	 */
	boolean expanded = true;

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		lines = new ArrayList<String>();
		
		// load the styles
		Resources res = context.getResources();
		float textSize = res.getDimensionPixelSize(R.dimen.msg_video_font_size);
		int textColor = Color.parseColor("#8e8e8e");
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		
		hintPaint = new Paint();
		hintPaint.setAntiAlias(true);
		hintPaint.setTextSize(textSize);
		hintPaint.setColor(res.getColor(R.color.text_grey));
		
		downIcon = res.getDrawable(R.drawable.update_folder_down_bg);
		upIcon = res.getDrawable(R.drawable.update_folder_up_bg);
		arrowMargin = res.getDimensionPixelSize(R.dimen.text_margin_8);

		setOnClickListener(toggleListener);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandableTextView(Context context) {
		this(context, null, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		final int xpad = getPaddingLeft() + getPaddingRight();
		
		int width = widthSize;
		int height = heightSize;
		int availWidth = widthSize - xpad;
		
		String txt = text == null ? "" : text;
		// Row height is the paint's line spacing plus 8 pixels; onDraw uses the same formula, so
		// the two must stay in step.
		final int lineHeight = textPaint.getFontMetricsInt(null) + 8;
		
		float textWidth = textPaint.measureText(txt);
		
		// Without an exact width, the view is as wide as the text laid out on one line, capped at
		// the offered size.
		if (widthMode != MeasureSpec.EXACTLY) {
			width = (int) Math.min(textWidth + xpad, widthSize); 
		}
		// full text width (full line - icon width).
		int line_end_index;
		String line;
		this.lines.clear();
		
		// The first line is narrowed by the icon width and arrowMargin so that the arrow at the
		// right edge does not cover text; later lines use the full width.
		final float iconWidth = (!expanded ? downIcon : upIcon).getIntrinsicWidth() * 1.0f;
		line = clipLine(txt, availWidth - arrowMargin - iconWidth);
		// A null result, when no width is left, counts as not truncated, and the whole text
		// becomes a single line.
		truncated = line != null && line.length() < txt.length();
		
		if (truncated) {
			this.lines.add(trimNewline(line));
			line_end_index = line.length();
			boolean hasMore;
			do {
				// continue with the text that is left after the previous line
				txt = txt.substring(line_end_index);
				line = clipLine(txt, availWidth);
				// An empty piece means no character fits, so the loop stops rather than repeating
				// on the same text.
				if (TextUtils.isEmpty(line))
					break;
				line_end_index = line.length();
				hasMore = line_end_index < txt.length();
				this.lines.add(trimNewline(line));
			} while (hasMore);
		}else {
			this.lines.add(trimNewline(txt));
		}
		if(heightMode != MeasureSpec.EXACTLY){
	        //measure height
			int numRowPrediction = this.lines.size() < maxLines ? this.lines.size() : (expanded ? this.lines.size() : maxLines);
			height = lineHeight * numRowPrediction;
    	}
		setMeasuredDimension(width,height);
	}

	private static String trimNewline(String txt) {
		if (!TextUtils.isEmpty(txt) && txt.charAt(txt.length() - 1) == '\n') {
			return txt.substring(0, txt.length() - 1);
		}
		return txt;
	}

	/**
	 * Returns the start of the text that fits into the given width; when expanded,
	 * the line also ends after the first line break.
	 */
	private final String clipLine(String txt, float availWidth) {
		String line = null;
		if (txt != null && !(availWidth <= 0)) {
			int ebi = textPaint.breakText(txt, true /* measureForwards */, availWidth, null);
			final String l = txt.substring(0, ebi);
			// Only in expanded mode does a line break end the line early. The newline stays at the
			// end of the piece so the caller skips past it, and a leading newline yields just
			// "\n", which trimNewline turns into an empty line.
			if(expanded){
				//handle new line type
				int idx = l.indexOf('\n');
				if(idx != -1){
					//\n found
					if(idx == 0)
						line = "\n";
					else
						line = txt.substring(0,idx+1);
				}
				else {
					line = txt.substring(0, ebi);
				}
			}else
				line = txt.substring(0, ebi);
		}
		return line;
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		final int size = lines.size();
		if (size > 0) {
			final int y = textPaint.getFontMetricsInt(null) + 8;
			float px = getPaddingLeft();
			float py = -textPaint.ascent();
			int startCutIndex = 0;
			// Draw first line
			if (size > maxLines) {
				c.drawText(lines.get(startCutIndex), px, py, textPaint);
				startCutIndex = 1;
			}
			for (int i = startCutIndex, l = size; i < l; i++) {
				c.drawText(lines.get(i), px, py + i * y, textPaint);
				//draw the toggle button beside the first line
				if(i == startCutIndex && !expanded && lines.size() > maxLines){
					final Drawable icon = expanded ? upIcon : downIcon;
					final float iconWidth = icon.getIntrinsicWidth() * 1.0f;
					final float iconHeight = icon.getIntrinsicHeight() * 1.0f;
					int top = ((int)(y - iconHeight))/2 - 3;
					icon.setBounds((int) (getWidth() - getPaddingRight() - iconWidth),
							top,getWidth() - getPaddingRight(),
							(int) iconHeight + top);
					icon.draw(c);
				}
			}
			//draw toggle button at the last line
			if(expanded){
				final Drawable icon = expanded ? upIcon : downIcon;
				final float iconWidth = icon.getIntrinsicWidth() * 1.0f;
				final float iconHeight = icon.getIntrinsicHeight() * 1.0f;
				int top = ((int)(y - iconHeight))/2 + 4;
				icon.setBounds((int) (getWidth() - getPaddingRight() - iconWidth),
						(size-1) * y + top,getWidth() - getPaddingRight(),
						(int) iconHeight + top + (size-1)*y);
				icon.draw(c);
			}
		}
	}
	
	/**
	 * Sets text contents.
	 */
	public void setText(String txt) {
		text = txt;
		requestLayout();
	}
		
	public boolean getExpand(){
		return expanded;
	}
	
	/**
	 * expand the text
	 */
	public void setExpand (boolean expand){
		// Toggling is ignored unless the last measure produced more than three lines, so clicks on
		// short text, or calls made before the first measure, change nothing.
		if(lines.size() > maxLines){ //need expand +fold
			this.expanded = expand;
			requestLayout();
		}
	}
}
