/*
 * Sends each touch on the gallery to up to three receivers: the tap and scroll gesture detector,
 * the pinch scale detector, and the ViewPager that turns pages. The activity's isDragging and
 * isScaling flags decide which detectors run. The current image's on-screen bounds decide whether
 * the pager also gets the event.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.pelvavik.xiaoyu.TouchImageView.ImageViewTouch;

final class ImageGalleryTouchListener implements View.OnTouchListener  {
    final ImageGalleryActivity activity;
    ImageGalleryTouchListener(ImageGalleryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!activity.isDragging && !activity.isScaling) {
            activity.gestureDetector.onTouchEvent(event);
        }

        // The scale detector is fed only on API levels from ECLAIR up and only while the pager is
        // not scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR && !activity.isScaling) {
            activity.scaleDetector.onTouchEvent(event);
        }

        ImageViewTouch imageView = ImageGalleryActivity.getCurrentImageView(activity);
        if (imageView != null && !activity.isDragging) {
            Matrix m = imageView.getDisplayMatrix();
            Bitmap bitmap = imageView.bitmapDisplay.getBitmap();
            if (bitmap != null) {
                // Mapping the bitmap rectangle through the display matrix gives its on-screen
                // edges; a 1000 px wide bitmap scaled 2x and centred in a 720 px view maps to left
                // -640 and right 1360, overflowing both sides.
                RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                m.mapRect(bounds);
                // Let the pager handle the event unless the image overflows on both sides
                if (!(bounds.right > imageView.getWidth() + 0.1) || !(bounds.left < -0.1)) {
                    // Exceptions from the pager are ignored so that the touch is still reported as
                    // handled.
                    try {
                        activity.viewPager.onTouchEvent(event);
                    } catch (ArrayIndexOutOfBoundsException e) {

                    }
                }
            }
        }
        
        // Returning true for every event keeps the rest of each gesture flowing to this listener.
        return true;
    }
}
