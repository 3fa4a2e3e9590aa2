package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Passes the Integer tag of the clicked view to onGameClick on the game list listener; a null
 * listener or other tag type drops the click.
 */
final class BestGameListIndexClickListener implements View.OnClickListener {
    final BestGameListActivityAdapter adapter;

    BestGameListIndexClickListener(BestGameListActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.gameListener != null) {
            if (tag instanceof Integer) {
                this.adapter.gameListener.onGameClick(((Integer) tag).intValue());
            }
        }
    }
}
