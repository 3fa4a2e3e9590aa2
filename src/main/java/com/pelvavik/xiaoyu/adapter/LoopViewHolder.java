/*
 * Per-page holder pairing a banner ImageView with its wrapped item index.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.ImageView;

final class LoopViewHolder {
    ImageView imageView;
    int position;
}
