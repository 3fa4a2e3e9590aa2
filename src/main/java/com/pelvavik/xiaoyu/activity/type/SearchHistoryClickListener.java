/*
 * Click handler for history entries: takes a WeightedGame from the clicked view's tag, puts its
 * name into the keyword input with the cursor at the end, and searches for it.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

import com.pelvavik.xiaoyu.model.WeightedGame;

final class SearchHistoryClickListener implements View.OnClickListener  {

    final SearchActivity activity;

    SearchHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Object tag = v.getTag();
        // Views whose tag is null or not a WeightedGame are ignored.
        if(tag != null && tag instanceof WeightedGame) {
            WeightedGame wg = (WeightedGame) tag;
            activity.keywordInput.setText(wg.name);
            activity.keywordInput.setSelection(wg.name.length());
            SearchActivity.search(activity, wg.name);
        }
    }
}
