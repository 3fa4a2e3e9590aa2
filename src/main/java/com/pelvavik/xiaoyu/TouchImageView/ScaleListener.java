package com.pelvavik.xiaoyu.TouchImageView;

/**
 * What a ScaleHelper reports: a pinch starting, each step of it, and its end.
 */
public abstract class ScaleListener {

    /**
     * Returning false stops this pinch from being reported further.
     */
    public abstract boolean onScaleBegin();

    /**
     * One step of the pinch; helper.getScaleFactor() is the change since the last step.
     */
    public abstract boolean onScale(ScaleHelper helper, float focusX, float focusY);

    public abstract void snapBack();
}
