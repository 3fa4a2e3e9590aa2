package com.pelvavik.xiaoyu.adapter.type;

import android.view.View;

/**
 * Only a String tag is passed to onTagSearch. A null tag, another type, or a missing listener
 * does nothing.
 */
final class RecommendNameBClickListener implements android.view.View.OnClickListener {
    
    final RecommendPageAdapter owner;

    RecommendNameBClickListener(RecommendPageAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && owner.listener != null
                && (tag instanceof String)) {
            String pkg_name = ((String) tag);
            owner.listener.onTagSearch(pkg_name);
        }
    }
}
