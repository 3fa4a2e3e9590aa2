/*
 * Confirm button of the update dialog: if the stored upgrade record points to an existing file for
 * the offered versionCode, that file is installed; otherwise a new download of the offered URL
 * starts.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.common.AppStorage;
import com.pelvavik.xiaoyu.model.UpgradeInfo;
import com.pelvavik.xiaoyu.model.NamedCount;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.UpdateVersionsDialog;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;
    final UpgradeInfo versionInfo;
    final UpdateVersionsDialog dialog;

    UpdateConfirmListener(
            SettingActivity activity, UpgradeInfo versionInfo, UpdateVersionsDialog dialog) {
        this.activity = activity;
        this.versionInfo = versionInfo;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        NamedCount nameCount = AppStorage.loadUpgradeInfo(activity);
        // All four conditions must hold; e.g. a stored count of 12 with an offered versionCode of
        // 13 starts a new download.
        if(!TextUtils.isEmpty(nameCount.name)
                && nameCount.count != -1
                && nameCount.count == versionInfo.versionCode
                && Utils.isFileExist(nameCount.name)) {
            // The confirm button is relabelled with the install string before the install request.
            this.dialog.setConfirmButtonText(activity.getResources().getString(R.string.install));
            Utils.reqSystemInstall(activity, nameCount.name);
        } else {
            // URL, versionCode and forced flag all come from the offered UpgradeInfo.
            SettingActivity.startUpgradeDownload(activity, versionInfo.url, versionInfo.versionCode, versionInfo.forced);
        }
        // A forced update keeps the dialog open.
        if(!versionInfo.forced) {
            this.dialog.dismiss();
        }
    }
}
