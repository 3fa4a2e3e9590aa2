/*
 * Reports a tap on an item view to the BestPageAdapter's pageListener as the ExtraInfo held in the
 * view's tag.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.ExtraInfo;

final class BestPageItemClickListener implements View.OnClickListener {
    final BestPageAdapter adapter;

    BestPageItemClickListener(BestPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.pageListener != null) {
            // A tag of any other type is ignored instead of cast.
            if (tag instanceof ExtraInfo) {
                this.adapter.pageListener.onItemClick((ExtraInfo) tag);
            }
        }
    }
}
