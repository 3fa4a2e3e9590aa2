package com.pelvavik.xiaoyu.TouchImageView;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Detects taps, double taps and scrolls in the touch events it is given.
 */
public class GestureHelper {

    private final GestureDetector detector;

    public GestureHelper(Context context, final GestureListener listener) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return listener.onDoubleTap(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return listener.onSingleTap();
            }

            @Override
            public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
                return listener.onScroll(distanceX, distanceY);
            }
        });
    }

    /**
     * Every touch event must be passed here for gestures to be seen; returns whether one was
     * handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
