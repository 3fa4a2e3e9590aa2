/*
 * Task that snapBack in ImageGalleryZoomListener posts with a 300 ms delay; it clears the
 * activity's isDragging flag so taps and page swipes reach their handlers again.
 */
package com.pelvavik.xiaoyu.activity.type;

final class ImageGalleryResetRunnable implements Runnable {
    final private ImageGalleryZoomListener zoomState;
    ImageGalleryResetRunnable(ImageGalleryZoomListener zoomState) {
        this.zoomState = zoomState;
    }
    @Override
    public final void run() {
        zoomState.activity.isDragging = false;
    }

}
