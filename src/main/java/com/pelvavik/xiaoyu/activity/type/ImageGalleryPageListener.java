/*
 * Keeps an ImageGalleryActivity in step with its ViewPager. When a page is selected, it moves the
 * page indicator, resets the image of the page being left and stores the new index in the activity
 * and its pager adapter. Scroll callbacks maintain the activity's isScaling flag, which
 * ImageGalleryTouchListener reads before feeding touches to its gesture and scale detectors.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.support.v4.view.ViewPager;

import com.pelvavik.xiaoyu.TouchImageView.ImageViewTouch;
import com.pelvavik.xiaoyu.TouchImageView.PageListener;

final class ImageGalleryPageListener implements PageListener  {
    final ImageGalleryActivity activity;
    ImageGalleryPageListener(ImageGalleryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onPageSelected(int position, int oldPosition) {
        activity.pageIndicator.setCurrentPage(position);
        // The page being left is reset with its own bitmap, so the zoom it had does not carry over
        // when the user comes back.
        ImageViewTouch imageView = activity.pagerAdapter.imageViews.get(oldPosition);
        if (imageView != null) {
            imageView.resetImage(imageView.bitmapDisplay.getBitmap());
        }
        // The index is stored before the adapter is told, so both hold the same current page.
        activity.currentIndex = position;
        if (activity.pagerAdapter != null) {
            activity.pagerAdapter.setCurrentItem(activity.currentIndex);
        }
    }
    @Override
    public final void onPageScrolled(int oldLeft, float positionOffset, int positionOffsetPixels) {
        activity.isScaling = true;
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Dragging counts as scaling; every other state clears the flag.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            activity.isScaling = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            activity.isScaling = false;
        } else {
            activity.isScaling = false;
        }
    }
}
