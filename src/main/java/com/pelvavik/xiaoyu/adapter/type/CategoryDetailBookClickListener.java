/*
 * Reports a tap on a book view to the category detail adapter's categoryListener, passing the
 * GameInfo stored in the view's tag.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

final class CategoryDetailBookClickListener implements View.OnClickListener {
    final CategoryDetailActivityAdapter adapter;

    CategoryDetailBookClickListener(CategoryDetailActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // While the listener or the tag is null, the click does nothing.
        if (tag != null && this.adapter.categoryListener != null) {
            if (tag instanceof GameInfo) {
                this.adapter.categoryListener.onBookClick((GameInfo) tag);
            }
        }
    }
}
