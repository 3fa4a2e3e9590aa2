package com.pelvavik.xiaoyu.TouchImageView;

import android.view.MotionEvent;

/**
 * What a GestureHelper reports.
 */
public abstract class GestureListener {

    public abstract boolean onDoubleTap(MotionEvent event);

    /**
     * Called only once the double-tap window has passed with no second tap.
     */
    public abstract boolean onSingleTap();

    /**
     * The distance scrolled since the last call, old position minus new.
     */
    public abstract boolean onScroll(float distanceX, float distanceY);
}
