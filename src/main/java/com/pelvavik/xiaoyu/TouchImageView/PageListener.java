package com.pelvavik.xiaoyu.TouchImageView;

/**
 * Page changes of a TouchImageViewPager; a selection also tells the page left.
 */
public interface PageListener {

    /**
     * oldPosition is the page selected before, or the pager's current page when the listener was
     * set.
     */
    void onPageSelected(int position, int oldPosition);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);
}
