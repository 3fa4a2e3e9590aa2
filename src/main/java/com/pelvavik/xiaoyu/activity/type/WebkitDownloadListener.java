package com.pelvavik.xiaoyu.activity.type;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link of the page to the system as a view intent.
 */
final class WebkitDownloadListener implements DownloadListener {

    final WebkitActivity activity;

    WebkitDownloadListener(WebkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // The system picks the app from the url alone; with no app for it, startActivity throws.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
