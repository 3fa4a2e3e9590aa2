/*
 * Starts a search with the keyword input's text when the keyboard's send action fires or an Enter
 * key event arrives, reporting the event as handled only then.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event can be null for IME actions, hence the check before reading its key code.
        if(actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            Editable text = activity.keywordInput.getEditableText();
            SearchActivity.search(activity, text.toString());
            return true;
        } else {
            // Returning false leaves other actions to the TextView's default handling.
            return false;
        }
    }
}
