/*
 * Click handler that calls SettingActivity's static checkVersion with the held activity, whichever
 * view was clicked.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

final class SettingActionClickListener implements View.OnClickListener {
    
    final SettingActivity activity;
    
    SettingActionClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        SettingActivity.checkVersion(activity);
    }
}
