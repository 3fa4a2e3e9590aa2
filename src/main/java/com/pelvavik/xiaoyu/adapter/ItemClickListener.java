/*
 * Callback that receives the BannerItem behind a clicked banner page.
 */
package com.pelvavik.xiaoyu.adapter;

import com.pelvavik.xiaoyu.model.BannerItem;

public interface ItemClickListener {
    void onItemClick(BannerItem bannerItem);
}
