package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Reports the Integer tag of the clicked view through onCategoryClick; nothing happens without a
 * callback or with a tag of another type.
 */
final class SearchActivityIndexClickListener implements View.OnClickListener {
    final SearchActivityAdapter adapter;

    SearchActivityIndexClickListener(SearchActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.callback != null) {
            if (tag instanceof Integer) {
                this.adapter.callback.onCategoryClick(((Integer) tag).intValue());
            }
        }
    }
}
