package com.pelvavik.xiaoyu.adapter;

import android.widget.ImageView;

/**
 * Caches a banner image view and the wrapped item index.
 */
final class LoopViewHolder {
    ImageView imageView;
    int position;

    private LoopViewHolder() {
    }
    /**
     * The byte argument is ignored; it only gives the adapter access to the private constructor.
     */
    LoopViewHolder(byte byte0) {
        this();
    }
}
