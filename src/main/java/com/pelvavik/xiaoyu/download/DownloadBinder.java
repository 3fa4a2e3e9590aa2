/*
 * Binder carrying a DownloadService reference for clients that bind to it.
 */
package com.pelvavik.xiaoyu.download;

import android.os.Binder;

public final class DownloadBinder extends Binder {

    final DownloadService service;

    public DownloadBinder(DownloadService service) {
        this.service = service;
    }
}
