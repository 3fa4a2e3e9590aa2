package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar (0 to 100) with the percentage drawn at the end of the reached part.
 */
public class NumberProgressBar extends View {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xFF1CBF6C);
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(0xFFCCCCCC);
        unreachedPaint.setStrokeWidth(density);
        textPaint.setColor(0xFF1CBF6C);
        textPaint.setTextSize(10 * density);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 shows as 100%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 4;
        float left = getPaddingLeft();
        // Leaves room for the label and a gap on each side of it, so at 100% the label ends at the
        // right padding.
        float width = getWidth() - getPaddingRight() - left - textWidth - 2 * gap;
        float centerY = getHeight() / 2f;
        // Example: width 200, no padding, label width 20, text size 10 (gap 2.5). The bar length
        // is 200 - 20 - 5 = 175, so 40% ends at 70.
        float reachedEnd = left + width * progress / 100f;
        canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        // Subtracting half of ascent + descent centres the glyphs vertically on the bar rather
        // than putting the baseline there.
        canvas.drawText(text, reachedEnd + gap, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // Starts after the label and its trailing gap. In the example this is 70 + 20 + 5 = 95.
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawLine(unreachedStart, centerY, getWidth() - getPaddingRight(), centerY, unreachedPaint);
        }
    }
}
