package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a rank from 0 to 10 in half stars (10 = five stars). When ranking is
 * enabled, a touch sets whole stars and tells the listener.
 */
public class RankStarWidget extends View {

    public interface RankListener {
        void onRankChanged();
    }

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int rank;
    private boolean rankEnabled;
    private RankListener listener;

    public RankStarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(0xFFFFB400);
        unselectedPaint.setColor(0xFFDDDDDD);
    }

    public void setRank(int rank) {
        // Stored in half stars, clamped to 0..10.
        this.rank = Math.max(0, Math.min(10, rank));
        invalidate();
    }

    public int getRank() {
        return rank;
    }

    public void enableRank(boolean enabled) {
        rankEnabled = enabled;
    }

    public void setListener(RankListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rankEnabled) {
            return super.onTouchEvent(event);
        }
        // Only whole stars are set. With width 100, x = 30 gives ceil(1.5) = 2 stars, rank 4.
        // Touches left of the view or past its end are clamped by setRank.
        int stars = (int) Math.ceil(event.getX() * 5 / getWidth());
        // Every event of the gesture (down, each move, up) sets the rank and calls the listener
        // again.
        setRank(stars * 2);
        if (listener != null) {
            listener.onRankChanged();
        }
        // Consuming the down event is what makes the view receive the moves and the up that
        // follow.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default height is 14dp. The width is five heights, so each star gets a square cell.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        int height = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(resolveSize(height * 5, widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        star.reset();
        float r = h / 2f;
        // Ten points alternate between the outer radius and 0.45 of it, 36 degrees apart. Point 0
        // is at (r, 0), the top centre of the h-by-h cell.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float radius = i % 2 == 0 ? r : r * 0.45f;
            float x = r - (float) (radius * Math.cos(angle));
            float y = r - (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells are a fifth of the width. This matches the star's h-wide path only while width is
        // five times height, as onMeasure asks for.
        float step = getWidth() / 5f;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate(i * step, 0);
            canvas.drawPath(star, unselectedPaint);
            // Half stars still owed to this star: 2 or more fills it, 1 fills its left half.
            int filled = rank - i * 2;
            if (filled > 0) {
                canvas.clipRect(0, 0, filled >= 2 ? getHeight() : getHeight() / 2f, getHeight());
                canvas.drawPath(star, selectedPaint);
            }
            canvas.restore();
        }
    }
}
