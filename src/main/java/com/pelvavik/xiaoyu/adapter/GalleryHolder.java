/*
 * Stores a single gallery widget reference for one list row.
 */
package com.pelvavik.xiaoyu.adapter;

import com.pelvavik.xiaoyu.view.widget.HorizontalScrollerGallery;

public final class GalleryHolder {
	public HorizontalScrollerGallery gallery;
}
