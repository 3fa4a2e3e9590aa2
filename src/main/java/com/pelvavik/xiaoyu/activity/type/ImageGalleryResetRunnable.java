package com.pelvavik.xiaoyu.activity.type;

/**
 * Ends the drag state after the zoom snap-back delay.
 */
final class ImageGalleryResetRunnable implements Runnable {
    final private ImageGalleryZoomListener zoomState;
    ImageGalleryResetRunnable(ImageGalleryZoomListener arg1) {
        zoomState = arg1;
    }
    @Override
    public final void run() {
        zoomState.activity.isDragging = false;
    }

}
