package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Passes the Boolean held in the view's tag to onWithdrawClicked; a null listener or a tag that is not a
 * Boolean makes the click a no-op.
 */
final class RewardActivityToggleClickListener implements View.OnClickListener {
    final RewardActivityAdapter adapter;

    RewardActivityToggleClickListener(RewardActivityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && this.adapter.listener != null) {
            if (tag instanceof Boolean) {
                this.adapter.listener.onWithdrawClicked(((Boolean) tag).booleanValue());
            }
        }
    }
}
