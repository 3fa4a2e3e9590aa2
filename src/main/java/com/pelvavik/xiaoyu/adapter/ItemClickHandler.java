package com.pelvavik.xiaoyu.adapter;

import android.view.View;

import com.pelvavik.xiaoyu.model.BannerItem;

/**
 * Sends a banner click to the registered listener, looked up through the view's holder tag.
 */
final class ItemClickHandler implements android.view.View.OnClickListener{
    final LoopPagerAdapter adapter;

    ItemClickHandler(LoopPagerAdapter looppageradapter) {
        adapter = looppageradapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listenerRef != null) {
            // The listener may have been collected, so a null result silently drops the click.
            ItemClickListener itemclicklistener = (ItemClickListener)adapter.listenerRef.get();
            if (itemclicklistener != null) {
                Object obj = view.getTag();
                if (obj != null && (obj instanceof LoopViewHolder))
                    itemclicklistener.onItemClick((BannerItem)adapter.items.get(((LoopViewHolder)obj).position));
            }
        }
    }
}
