/*
 * Reports a tap on a book view to the BestPageAdapter's pageListener, passing the GameInfo held in
 * the view's tag.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

final class BestPageBookClickListener implements View.OnClickListener {
    final BestPageAdapter adapter;

    BestPageBookClickListener(BestPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // No listener or no tag drops the click silently.
        if (tag != null && this.adapter.pageListener != null) {
            if (tag instanceof GameInfo) {
                this.adapter.pageListener.onBookClick((GameInfo) tag);
            }
        }
    }
}
