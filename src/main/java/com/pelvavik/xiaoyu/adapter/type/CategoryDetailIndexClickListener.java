package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Passes the Integer tag of the clicked view to onGameClick on the category listener; no listener
 * or a non-Integer tag drops the click.
 */
final class CategoryDetailIndexClickListener implements View.OnClickListener {
    final CategoryDetailActivityAdapter adapter;

    CategoryDetailIndexClickListener(CategoryDetailActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.categoryListener != null) {
            if (tag instanceof Integer) {
                this.adapter.categoryListener.onGameClick(((Integer) tag).intValue());
            }
        }
    }
}
