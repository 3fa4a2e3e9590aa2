/*
 * Loads bitmaps for http, https and asset addresses on top of ImageResizer. Web images go through
 * a DiskCache in the "http" cache subfolder: they are downloaded to that cache's file path when
 * the cache does not hold them, then passed as a file URI to the parent's processBitmap for
 * sampled decoding and rotation. Asset bytes are decoded at full size, ignoring the options.
 */
package com.pelvavik.xiaoyu.bitmaputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvavik.xiaoyu.utils.Utils;

import java.io.File;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class ImageFetcher extends ImageResizer {

    private DefaultHttpClient httpClient;

    public ImageFetcher(Context context) {
        super(context);
        HttpParams httpParams = new BasicHttpParams();
        // Ten-second connect and read timeouts; the same client serves every download this fetcher
        // starts.
        httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
        httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
        httpClient = new DefaultHttpClient(httpParams);
    }

    @Override
    protected final synchronized Bitmap processBitmap(String data, ImageOptions options) {
        Bitmap bitmap = null;
        String protocol = getProtocol(data);
        File file = null;
        String path = getPath(data);
        if (!TextUtils.isEmpty(protocol)) {
            if ("http".equals(protocol) || "https".equals(protocol)) {
                if (!TextUtils.isEmpty(path)) {
                    Context context = this.context;
                    File cacheDir = DiskCache.getDiskCacheDir(context, "http");
                    // A new cache object is opened on each call; open returns null when the folder
                    // is not a writable directory or its usable space is not above 10 MiB, and
                    // then this method returns null.
                    DiskCache cache = DiskCache.open(cacheDir, 10 * 1024 * 1024);
                    File savedFile;
                    if (cache != null) {
                        savedFile = new File(cache.getFilePath(data));
                        //如果图片从未被缓存过则下载图片并且放在SD卡上并生成一个bitmap对象返回
                        if (!cache.contains(data)) {
                            // contains also records a file already on disk, so an image saved on
                            // an earlier call counts as cached even though this cache object is
                            // new.
                            if (HttpDownloader.download(context, httpClient, data, savedFile)) {
                                file = savedFile;
                            } else {//如果下载失败则文件为null
                                file = null;
                            }
                        } else {
                            file = savedFile;
                        }
                    }
                    if (file != null) {
                        bitmap = super.processBitmap(Uri.fromFile(file).toString(), options);
                    }
                }
            } else {
                // Every other protocol, file included, lands here and yields null unless the
                // parsed scheme is asset.
                if (!TextUtils.isEmpty(data)
                        && "asset".equalsIgnoreCase(Uri.parse(data).getScheme())) {
                    Uri uri = Uri.parse(data);
                    byte[] bs = Utils.readFromAsset(this.context, uri.getSchemeSpecificPart());
                    if (bs != null) {
                        bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                    }
                }
            }
        }
        return bitmap;
    }


}
