/*
 * Dialog button handler for DownloadMgrActivity whose onClick takes no action with either of its
 * arguments.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.DialogInterface;

final class DownloadMgrCancelListener implements DialogInterface.OnClickListener {

    final DownloadMgrActivity activity;

    DownloadMgrCancelListener(DownloadMgrActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
