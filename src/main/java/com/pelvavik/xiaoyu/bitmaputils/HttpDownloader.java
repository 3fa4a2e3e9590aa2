package com.pelvavik.xiaoyu.bitmaputils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Downloads an image into a cache file.
 */
final class HttpDownloader {

    /**
     * The body is written to a temporary file that is renamed to dest only when it is complete,
     * so a failed download never leaves a cache entry behind.
     *
     * @return true when dest holds the whole body of a 200 answer
     */
    static boolean download(Context context, DefaultHttpClient httpClient, String url, File dest) {
        // The temp file sits beside dest, so the rename stays within one directory.
        File temp = new File(dest.getPath() + ".tmp");
        boolean successful = false;
        try {
            HttpResponse response = httpClient.execute(new HttpGet(url));
            HttpEntity entity = response.getEntity();
            try {
                // Any other status, or no body, writes nothing and leaves successful false.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null) {
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        entity.writeTo(out);
                    } finally {
                        // Closed before the rename, so every byte is written by the time dest
                        // appears.
                        out.close();
                    }
                    // A failed rename counts as a failed download.
                    successful = temp.renameTo(dest);
                }
            } finally {
                // Releases the connection for the next download.
                EntityUtils.consume(entity);
            }
        } catch (IOException e) {
        }
        // Covers error statuses, I/O errors and failed renames alike, and dest is left untouched.
        if (!successful) {
            temp.delete();
        }
        return successful;
    }
}
