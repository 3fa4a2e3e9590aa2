package com.pelvavik.xiaoyu.data;

import android.content.Intent;

import com.pelvavik.xiaoyu.ApplicationImpl;
import com.pelvavik.xiaoyu.download.DownloadService;

/**
 * 启动时的后台工作：启动下载服务（清理无用的安装包文件）。
 */
public final class StartupHelper {

    public void start() {
        // If the service is not yet running, this becomes its start id 1, which lets it clean
        // storage while no download is queued.
        ApplicationImpl.context.startService(new Intent(ApplicationImpl.context, DownloadService.class));
    }
}
