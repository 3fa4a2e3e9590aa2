/*
 * Routes a banner image click to the adapter's ItemClickListener by reading the LoopViewHolder
 * stored as the view's tag and fetching the BannerItem at that holder's position.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;

final class ItemClickHandler implements android.view.View.OnClickListener{
    final LoopPagerAdapter adapter;

    ItemClickHandler(LoopPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // A click is dropped if no listener was set or the weakly held listener has been
        // collected.
        if (adapter.listenerRef != null) {
            ItemClickListener listener = adapter.listenerRef.get();
            if (listener != null) {
                Object tag = view.getTag();
                // getView already reduced the position modulo the item count, so it indexes items
                // directly.
                if (tag != null && (tag instanceof LoopViewHolder))
                    listener.onItemClick(adapter.items.get(((LoopViewHolder)tag).position));
            }
        }
    }
}
