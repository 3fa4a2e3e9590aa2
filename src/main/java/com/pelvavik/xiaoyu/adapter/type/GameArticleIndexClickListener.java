package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Sends the Integer tag of the clicked view to onFollowClick; without a listener or with a
 * non-Integer tag the click is ignored.
 */
final class GameArticleIndexClickListener implements View.OnClickListener {
    final GameArticleActivityAdapter adapter;

    GameArticleIndexClickListener(GameArticleActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.listener != null) {
            if (tag instanceof Integer) {
                this.adapter.listener.onFollowClick(((Integer) tag).intValue());
            }
        }
    }
}
