package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Sends the Integer tag of the clicked view to onGameClick; no page listener or a non-Integer tag
 * makes the click a no-op.
 */
final class BestPageIndexClickListener implements View.OnClickListener {
    final BestPageAdapter adapter;

    BestPageIndexClickListener(BestPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.pageListener != null) {
            if (tag instanceof Integer) {
                this.adapter.pageListener.onGameClick(((Integer) tag).intValue());
            }
        }
    }
}
