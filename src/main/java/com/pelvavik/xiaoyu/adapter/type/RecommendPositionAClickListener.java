package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * The Integer tag, a banner id, is passed to onBannerClick. A null tag, another type, or no listener does
 * nothing.
 */
final class RecommendPositionAClickListener implements android.view.View.OnClickListener {
    
    final RecommendPageAdapter owner;

    RecommendPositionAClickListener(RecommendPageAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && owner.listener != null
                && tag instanceof Integer) {
            int itemId = ((Integer) tag).intValue();
            owner.listener.onBannerClick(itemId);
        }
    }
}
