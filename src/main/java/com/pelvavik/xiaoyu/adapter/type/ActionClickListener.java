package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Any tap triggers onGiftClaimClicked, and the tapped view's tag is not read.
 */
final class ActionClickListener implements View.OnClickListener {

    final DetailListAdapter adapter;
    ActionClickListener(DetailListAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
      if (adapter.listener != null) {
        adapter.listener.onGiftClaimClicked();
      }
    }
  }
