/*
 * Handles pinch zoom for the gallery's current image. onScaleBegin sets the activity's isDragging
 * flag. onScale applies the current scale times the pinch factor around the focus point, and keeps
 * that value and the focus in fields. snapBack then clamps that stored scale into the image's
 * minZoom to maxZoom range, centres the image and posts ImageGalleryResetRunnable to clear
 * isDragging after 300 ms.
 */
package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.TouchImageView.ImageViewTouch;
import com.pelvavik.xiaoyu.TouchImageView.ScaleHelper;
import com.pelvavik.xiaoyu.TouchImageView.ScaleListener;

final class ImageGalleryZoomListener extends ScaleListener {
    /**
     * Last target scale computed by onScale; snapBack clamps and applies it.
     */
    float startScale;
    /**
     * Focus point of the last pinch, reused by snapBack for the clamp.
     */
    float focusX;
    float focusY;
    final ImageGalleryActivity activity;
    ImageGalleryZoomListener(ImageGalleryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onScale(ScaleHelper helper,
                    float focusX, float focusY) {
        ImageViewTouch imageView = ImageGalleryActivity.getCurrentImageView(activity);
        if (imageView != null) {
            // The target is the view's present scale times the detector's factor; 1.5 times 1.2
            // gives 1.8.
            startScale = imageView.getScale() * helper.getScaleFactor();
            this.focusX = focusX;
            this.focusY = focusY;
            // The scale is applied only while the detector reports a gesture in progress; the
            // values are still stored for snapBack.
            if (helper.isInProgress()) {
                imageView.scaleAround(startScale, focusX, focusY);
            }
        }

        return true;
    }

    @Override
    public final void snapBack() {
        ImageViewTouch imageView = ImageGalleryActivity.getCurrentImageView(activity);
        if (imageView != null) {
            // An overshoot is pinned to the limit; with maxZoom 4, a pinch that ended at 5 is
            // scaled back to 4 around the same focus.
            if (startScale > imageView.maxZoom) {
                imageView.animateZoom(startScale / imageView.maxZoom, 1.0f, focusX, focusY);
                startScale = imageView.maxZoom;
                imageView.scaleAround(startScale, focusX, focusY);
            } else if (startScale < imageView.minZoom) {
                imageView.animateZoom(startScale, imageView.minZoom, focusX, focusY);
                startScale = imageView.minZoom;
                imageView.scaleAround(startScale, focusX, focusY);
            } else {
                imageView.scaleAround(startScale, focusX, focusY);
            }
            imageView.center();
            // The 300 ms delay keeps isDragging set briefly after the pinch ends, so taps and
            // swipes are not handled during that time.
            imageView.postDelayed(new ImageGalleryResetRunnable(this), 300);
        }
    }
    @Override
    public final boolean onScaleBegin() {
        ImageViewTouch imageView = ImageGalleryActivity.getCurrentImageView(activity);
        // A pinch that starts while the image is animating does not set isDragging.
        if (imageView != null && (imageView == null || !imageView.isAnimating())) {
            activity.isDragging = true;
        }

        return true;
    }
}
