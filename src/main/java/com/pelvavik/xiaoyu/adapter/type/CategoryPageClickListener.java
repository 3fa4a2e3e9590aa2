package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.LegameCategory;

/**
 * Unpacks the LegameCategory held in the view's tag and reports its id and name together; no
 * listener or a tag of another type drops the click.
 */
final class CategoryPageClickListener implements View.OnClickListener {
    final CategoryPageAdapter adapter;

    CategoryPageClickListener(CategoryPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.pageListener != null) {
            if (tag instanceof LegameCategory) {
                LegameCategory data = (LegameCategory) tag;
                this.adapter.pageListener.onCategorySelected(data.id, data.name);
            }
        }
    }
}
