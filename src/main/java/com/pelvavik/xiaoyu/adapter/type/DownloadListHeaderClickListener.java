/*
 * Reports a tap on the download list's header row to the adapter's callback through onHeaderClick;
 * the view and its tag are not used.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

final class DownloadListHeaderClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;

    DownloadListHeaderClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.callback != null) {
            this.adapter.callback.onHeaderClick();
        }
    }
}
