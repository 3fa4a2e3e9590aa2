package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Reports the Integer tag of the clicked view through onGameClick, as the primary listener does;
 * other tags or no callback are ignored.
 */
final class SearchActivitySecondaryClickListener implements View.OnClickListener {
    final SearchActivityAdapter adapter;

    SearchActivitySecondaryClickListener(SearchActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.callback != null) {
            if (tag instanceof Integer) {
                this.adapter.callback.onGameClick(((Integer) tag).intValue());
            }
        }
    }
}
