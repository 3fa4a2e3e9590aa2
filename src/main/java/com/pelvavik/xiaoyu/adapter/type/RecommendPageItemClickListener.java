/*
 * Reports a tap on an item view to the RecommendPageAdapter's listener as the ExtraInfo stored in
 * the view's tag.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.ExtraInfo;

final class RecommendPageItemClickListener implements View.OnClickListener {
    final RecommendPageAdapter adapter;

    RecommendPageItemClickListener(RecommendPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // A null tag or no listener drops the click.
        if (tag != null && this.adapter.listener != null) {
            if (tag instanceof ExtraInfo) {
                this.adapter.listener.onItemClick((ExtraInfo) tag);
            }
        }
    }
}
