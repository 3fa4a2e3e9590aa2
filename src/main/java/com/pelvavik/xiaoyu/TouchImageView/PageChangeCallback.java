package com.pelvavik.xiaoyu.TouchImageView;

/**
 * The owner of an ImagePagerAdapter.
 */
public interface PageChangeCallback {
}
