/*
 * Dialog button handler that dismisses the UpdateVersionsDialog passed at construction rather than
 * the DialogInterface it receives; the activity is only stored.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;

import com.pelvavik.xiaoyu.view.widget.UpdateVersionsDialog;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;
    final UpdateVersionsDialog dialog;

    DismissDialogListener(SettingActivity activity, UpdateVersionsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
