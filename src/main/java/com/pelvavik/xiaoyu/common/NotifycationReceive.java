/*
 * Handles taps on notifications from NotificationHelper. The main, task and info actions open
 * HomeActivity with the action code. Install hands extraInfo to Utils.reqSystemInstall, and open
 * launches extraInfo as a package name. A missing action extra reads as -1 and is ignored, and
 * ACTION_EXTRA matches no branch, so it also does nothing.
 */
package com.pelvavik.xiaoyu.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvavik.xiaoyu.activity.HomeActivity;
import com.pelvavik.xiaoyu.utils.Utils;

public class NotifycationReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int action = intent.getIntExtra("action", -1);
        if (action == -1) {
            return;
        }
        String extraInfo = intent.getStringExtra("extraInfo");

        if (action == NotificationHelper.ACTION_MAIN || action == NotificationHelper.ACTION_TASK
                || action == NotificationHelper.ACTION_WITH_INFO) {
            Intent homeIntent = new Intent(context, HomeActivity.class);
            homeIntent.putExtra("action", action);

            if (action == NotificationHelper.ACTION_WITH_INFO && extraInfo != null) {
                homeIntent.putExtra("extraInfo", extraInfo);
            }
            // A receiver has no activity task of its own, so NEW_TASK is needed to start an
            // activity from it.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(homeIntent);
        } else if (action == NotificationHelper.ACTION_INSTALL) {
            Utils.reqSystemInstall(context, extraInfo);
        } else if (action == NotificationHelper.ACTION_OPEN) {
            Utils.openPackage(context, extraInfo);
        }
    }

}
