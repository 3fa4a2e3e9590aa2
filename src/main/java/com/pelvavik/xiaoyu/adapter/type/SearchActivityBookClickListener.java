/*
 * Reports a tap on a book view to the SearchActivityAdapter's callback, passing the GameInfo held
 * in the view's tag.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

final class SearchActivityBookClickListener implements View.OnClickListener {
    final SearchActivityAdapter adapter;

    SearchActivityBookClickListener(SearchActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.callback != null) {
            // Tags of any other type are skipped, not cast.
            if (tag instanceof GameInfo) {
                this.adapter.callback.onBookClick((GameInfo) tag);
            }
        }
    }
}
