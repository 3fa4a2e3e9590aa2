/*
 * Reports a tap on an item view to the SearchActivityAdapter's callback as the ExtraInfo held in
 * the view's tag.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.ExtraInfo;

final class SearchActivityItemClickListener implements View.OnClickListener {
    final SearchActivityAdapter adapter;

    SearchActivityItemClickListener(SearchActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // No callback or a null tag leaves the click unhandled.
        if (tag != null && this.adapter.callback != null) {
            if (tag instanceof ExtraInfo) {
                this.adapter.callback.onItemClick((ExtraInfo) tag);
            }
        }
    }
}
