/*
 * Persists a settings switch: each check change writes its state under install_after_download in
 * the private app_settings preferences file.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;

final class InstallAfterDownloadListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    InstallAfterDownloadListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences pref = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        // commit writes synchronously on the calling thread; its boolean result is dropped.
        edit.putBoolean("install_after_download", isChecked).commit();
    }
}
