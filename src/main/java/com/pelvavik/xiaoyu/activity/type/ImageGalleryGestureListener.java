/*
 * Maps gestures on the current ImageViewTouch of an ImageGalleryActivity: double tap toggles zoom,
 * single tap closes the gallery and scroll pans. The activity's isLocked flag blocks zooming and
 * panning, and isDragging, set during a pinch, makes scrolls be swallowed.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.MotionEvent;

import com.pelvavik.xiaoyu.TouchImageView.GestureListener;
import com.pelvavik.xiaoyu.TouchImageView.ImageViewTouch;

final class ImageGalleryGestureListener extends GestureListener {
    final ImageGalleryActivity activity;
    ImageGalleryGestureListener(ImageGalleryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (activity.isLocked) {
            return false;
        }

        ImageViewTouch imageView = ImageGalleryActivity.getCurrentImageView(activity);
        if (imageView != null && (imageView == null || !imageView.isAnimating())) {
            // Images shown below their natural size toggle at a 2x threshold: above it the zoom
            // resets, otherwise it zooms to 3x at the tap point.
            if (imageView.baseScale < 1.0f) {
                if (imageView.getScale() > 2.0f) {
                    imageView.resetZoom();
                } else {
                    imageView.zoomTo(3.0f, e.getX(), e.getY());
                }
            } else {
                // For other images the midpoint of minZoom and maxZoom decides; with min 1 and max
                // 4, a scale above 2.5 resets and anything else zooms to 4 at the tap point.
                if (imageView.getScale() > (imageView.minZoom + imageView.maxZoom) / 2.0f) {
                    imageView.resetZoom();
                } else {
                    imageView.zoomTo(imageView.maxZoom, e.getX(), e.getY());
                }
            }
        }

        return true;
    }
    @Override
    public final boolean onSingleTap() {
        activity.finish();
        return true;
    }
    @Override
    public final boolean onScroll(float velocityX, float velocityY) {
        // While a pinch is active the scroll is consumed without panning, so the two gestures do
        // not fight.
        if (activity.isDragging) {
            return true;
        }

        if (activity.isLocked) {
            return false;
        }

        ImageViewTouch imageView = ImageGalleryActivity.getCurrentImageView(activity);
        if (imageView != null) {
            // Distances are negated before panning, then center is called to place the image after
            // the move.
            imageView.panBy(-velocityX, -velocityY);
            imageView.center();
            imageView.center();
        }
        return true;
    }
}
