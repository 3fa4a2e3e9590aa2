/*
 * The held SettingActivity serves only as the context passed to AppNavigator; the button and
 * isChecked are not read.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.widget.CompoundButton;

import com.pelvavik.xiaoyu.utils.AppNavigator;

/**
 * Any change of the switch, on or off, calls AppNavigator.openAccessibilitySettings.
 */
final class ToggleConfigCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    ToggleConfigCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppNavigator.openAccessibilitySettings(activity);
    }
}
