package com.pelvavik.xiaoyu.TouchImageView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Detects pinches in the touch events it is given.
 */
public class ScaleHelper {

    private final ScaleGestureDetector detector;

    public ScaleHelper(Context context, final ScaleListener listener) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Returning false makes the detector ignore the rest of this pinch.
                return listener.onScaleBegin();
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // getScaleFactor is relative to the previous step, so the steps multiply up to the
                // total.
                return listener.onScale(ScaleHelper.this, d.getFocusX(), d.getFocusY());
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                // Runs once per pinch, when it ends.
                listener.snapBack();
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Meaningful only during a pinch step.
     */
    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }
}
