package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Forwards a click to the adapter's listener as a category id read from the clicked view's tag; a
 * missing listener or non-Integer tag is ignored.
 */
final class RecommendPageIndexClickListener implements View.OnClickListener {
    final RecommendPageAdapter adapter;

    RecommendPageIndexClickListener(RecommendPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.listener != null) {
            if (tag instanceof Integer) {
                this.adapter.listener.onCategoryClick(((Integer) tag).intValue());
            }
        }
    }
}
