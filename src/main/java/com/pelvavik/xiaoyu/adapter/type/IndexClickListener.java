package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Forwards a tap to onGiftClicked using the Integer id stored in the tapped view's tag.
 */
final class IndexClickListener implements View.OnClickListener {

    final DetailListAdapter adapter;
    IndexClickListener(DetailListAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Object object = view.getTag();
        // Tags that are missing or not an Integer are ignored, as are taps made before any
        // listener is registered.
        if (object != null && adapter.listener != null
                && object instanceof Integer) {
            int itemId = (Integer) object;
            adapter.listener.onGiftClicked(itemId);
        }
    }
  }
