package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.GameInfo;

/**
 * Only a GameInfo tag reaches onRankDownloadClicked. A null tag, another type, or no listener means
 * no callback.
 */
final class RankListRecordClickListener implements android.view.View.OnClickListener {
    
    final RankListPageAdapter owner;

    RankListRecordClickListener(RankListPageAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && owner.listener != null
                && (tag instanceof GameInfo)) {
            GameInfo classify = ((GameInfo) tag);
            owner.listener.onRankDownloadClicked(classify);
        }
    }
}
