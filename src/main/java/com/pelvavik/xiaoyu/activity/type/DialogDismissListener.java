/*
 * Click listener that closes the activity's giftDialog, which must already be assigned when a
 * click arrives.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener{
    final GameDetailActivity activity;

    DialogDismissListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.giftDialog.dismiss();
    }
}
