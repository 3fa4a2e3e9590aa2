package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Any tap asks the listener to claim the gift, whatever the tag.
 */
final class GiftTabClickListener implements View.OnClickListener {
    
    final GameDetailTabOfGiftAdapter owner;

    GiftTabClickListener(GameDetailTabOfGiftAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onGiftClaimClicked();
        }
    }
}
