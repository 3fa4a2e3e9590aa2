/*
 * Click handler that closes and clears MyGameActivity's popup window when one is open, then
 * requests a system uninstall of the package name given at construction.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

import com.pelvavik.xiaoyu.utils.Utils;

final class UninstallClickListener implements View.OnClickListener {

    final MyGameActivity activity;
    final String packageName;

    UninstallClickListener(MyGameActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    public final void onClick(View v) {
        if(activity.popupWindow != null) {
            activity.popupWindow.dismiss();
            MyGameActivity.clearPopupWindow(activity);
        }
        Utils.reqSystemUninstall(activity, packageName);
    }
}
