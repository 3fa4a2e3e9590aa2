package com.pelvavik.xiaoyu.bitmaputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Locale;

/**
 * Base of the image processors: turns a URI string into a bitmap.
 */
public abstract class ImageWorker {

    protected Context context;

    public ImageWorker(Context context) {
        this.context = context;
    }

    /**
     * @return the bitmap, or null when the data cannot be loaded
     */
    protected abstract Bitmap processBitmap(String data, ImageOptions options);

    /** The lower-case scheme of the URI ("http", "https", "file", "asset"), or null. */
    protected String getProtocol(String data) {
        String scheme = Uri.parse(data).getScheme();
        // Locale.US keeps the lower-casing independent of the device locale, so "HTTP" always
        // becomes "http".
        return scheme == null ? null : scheme.toLowerCase(Locale.US);
    }

    protected String getPath(String data) {
        return Uri.parse(data).getPath();
    }
}
