/*
 * Forwards package-change broadcasts to DownloadService as action_package_changed, always starting
 * the service.
 */
package com.pelvavik.xiaoyu.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvavik.xiaoyu.download.DownloadService;

public class PkgChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        String packageName = null;
        // Only data like package:com.a.b yields a name, here com.a.b after the 8-character prefix;
        // anything else sends a null package_name.
        if (!TextUtils.isEmpty(dataString) && dataString.indexOf("package:") == 0) {
            packageName = dataString.substring(8);
        }

        Intent serviceIntent = new Intent(context, DownloadService.class);
        serviceIntent.setAction("action_package_changed");
        serviceIntent.putExtra("package_name", packageName);
        context.startService(serviceIntent);
    }
}
