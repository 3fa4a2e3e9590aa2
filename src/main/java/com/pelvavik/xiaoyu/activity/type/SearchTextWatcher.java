/*
 * Watches the keyword input: when the text becomes empty, hot words are shown and the clear button
 * is hidden; otherwise the clear button is visible.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Only this callback acts; the before and after callbacks are empty.
     */
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both checks test the same length, so deleting the last character both shows hot words
        // and hides the clear button.
        if(s.toString().length() == 0) {
            SearchActivity.showHotWords(activity);
        }
        if(s.toString().length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
