/*
 * Dialog button handler for DownloadMgrActivity whose onClick takes no action with either of its
 * arguments.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;

final class DownloadMgrDismissListener implements DialogInterface.OnClickListener {

    final DownloadMgrActivity activity;

    DownloadMgrDismissListener(DownloadMgrActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
