/*
 * Writes the state of a settings switch to the private app_settings preferences under
 * receive_umeng_message on every check change.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;

final class UmengMessageListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    UmengMessageListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves whether Umeng messages should be received.
     */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences pref = activity.getSharedPreferences("app_settings",
                Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        // commit writes synchronously on the calling thread; its boolean result is dropped.
        edit.putBoolean("receive_umeng_message", isChecked).commit();
    }
}
