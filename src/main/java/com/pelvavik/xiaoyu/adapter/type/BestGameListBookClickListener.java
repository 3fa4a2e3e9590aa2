/*
 * Forwards a tap on a book view to the best game list adapter's gameListener as the GameInfo
 * stored in the view's tag.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

final class BestGameListBookClickListener implements View.OnClickListener {
    final BestGameListActivityAdapter adapter;

    BestGameListBookClickListener(BestGameListActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.gameListener != null) {
            // Tags of any other type are ignored rather than cast.
            if (tag instanceof GameInfo) {
                this.adapter.gameListener.onBookClick((GameInfo) tag);
            }
        }
    }
}
