package com.pelvavik.xiaoyu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取安装渠道号（manifest中的meta-data "CHANNEL_ID"），没有时返回0
 */
public final class ChannelHelper {

    public static int getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt("CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
