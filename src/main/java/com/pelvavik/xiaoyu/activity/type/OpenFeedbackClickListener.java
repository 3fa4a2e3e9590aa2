/*
 * Click handler that opens FeedbackActivity with an explicit intent started from the held
 * SettingActivity, whichever view was clicked.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class OpenFeedbackClickListener implements View.OnClickListener {
    
    final SettingActivity activity;

    OpenFeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Context context = activity;
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
