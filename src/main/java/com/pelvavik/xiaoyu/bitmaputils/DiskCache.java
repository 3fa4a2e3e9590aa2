package com.pelvavik.xiaoyu.bitmaputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple disk cache implementation with an LRU eviction policy, backed by
 * {@link LinkedHashMap}, images cached as files in the given directory.
 */
public final class DiskCache {

    /**
     * A filter used to select the cache files in a directory.
     */
    private static final FilenameFilter cacheFilter = new CacheFileFilter();

    /**
     * Maps each key to the full path of its cache file. This map is usually
     * accessed and modified within a synchronization block.
     */
    private final Map<String, String> lruMap;


    /**
     * The cache is bounded at 100 entries and by maxSize bytes. Counts cover only the entries that
     * have been recorded.
     */
    private final File cacheDir;
    private final int maxEntries = 100;
    private long maxSize = 10485760;
    private int entryCount = 0;
    private int totalSize = 0;
    // Compression settings when writing images to disk cache
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    // Image compression quality
    private int compressQuality = 70;

    /**
     * Private constructor; instances are created by {@link #open(File, long)}.
     *
     * @param cacheDir 缓存目录
     * @param maxSize  最大空间
     */
    private DiskCache(File cacheDir, long maxSize) {
        // An access-ordered map, so iteration starts from the least recently used key, which is
        // evicted first.
        lruMap = Collections.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f, true));
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
    }

    /**
     * 缓存池实例
     *
     * @param cacheDir 缓存目录
     * @param maxSize  最大空间
     * @return 缓存实例, 目录不可写或剩余空间不足时为 null
     */
    public static DiskCache open(File cacheDir, long maxSize) {
        // Use null if directory doesn't exist and can't be created
        if (!cacheDir.exists()) {
            // Only a single directory level is created. If the parent is missing, the checks below
            // fail and null is returned.
            cacheDir.mkdir();
        }
        long availableSpace;
        if (cacheDir.isDirectory() && cacheDir.canWrite()) {
            // 计算出SD卡的剩余空间
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                availableSpace = cacheDir.getUsableSpace();
            } else {
                StatFs stats = new StatFs(cacheDir.getPath());
                availableSpace = (long) stats.getBlockSize() * stats.getAvailableBlocks();
            }
            // Free space must exceed maxSize, or no cache is returned.
            if (availableSpace > maxSize) {
                return new DiskCache(cacheDir, maxSize);
            }
        }
        return null;
    }

    /**
     * 添加一个图图片到缓存
     *
     * @param key    the key to store image resource with
     * @param bitmap 图片的 Bitmap
     */
    public final void put(String key, Bitmap bitmap) {
        synchronized (lruMap) {
            String file = lruMap.get(key);
            if (file == null) {
                try {
                    String path = buildFilePath(cacheDir, key);
                    if (writeBitmap(bitmap, path)) {
                        recordEntry(key, path);
                        //如果存储的文件数量大于最大存储设置或空间大于最大空间则清理缓存
                        // 每次最多清理 4 个文件
                        for (int i = 0; i < 4; i++) {
                            if (entryCount > this.maxEntries || totalSize > this.maxSize) {
                                Map.Entry<String, String> eldestEntry = lruMap.entrySet().iterator()
                                        .next();
                                File eldestFile = new File(eldestEntry.getValue());
                                long eldestFileSize = eldestFile.length();
                                lruMap.remove(eldestEntry.getKey());
                                eldestFile.delete();
                                entryCount = lruMap.size();
                                totalSize -= eldestFileSize;
                            } else {
                                break;
                            }
                        }
                    }
                } catch (IOException ignore) {
                }
            }
        }
    }

    private void recordEntry(String key, String path) {
        lruMap.put(key, path);

        entryCount = lruMap.size();
        // The size comes from the file on disk, and the same key recorded twice adds its size
        // twice.
        totalSize += new File(path).length();
    }

    /**
     * A hit is decoded with sampling. A file found on disk but not yet recorded is first recorded,
     * then decoded at full size.
     */
    public final Bitmap get(String key, int screenType) {
        synchronized (lruMap) {
            Bitmap bitmap = null;
            String path = lruMap.get(key);

            if (path != null) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inSampleSize = ImageResizer.calculateInSampleSize(options, screenType);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(path, options);
                } catch (OutOfMemoryError e) {
                }
            } else {
                String file = buildFilePath(cacheDir, key);
                if (new File(file).exists()) {
                    recordEntry(key, file);
                    bitmap = BitmapFactory.decodeFile(file);
                }
            }

            return bitmap;
        }
    }

    /**
     * Synchronized on lruMap, like put and get. A file on disk that was not yet recorded gets
     * recorded here.
     */
    public final boolean contains(String key) {
        synchronized (lruMap) {
            final boolean existInRecord = lruMap.containsKey(key);
            boolean existInDisk = false;
            if (!existInRecord) {
                String file = buildFilePath(cacheDir, key);
                if (new File(file).exists()) {
                    recordEntry(key, file);
                    existInDisk = true;
                }
            } else {
                existInDisk = true;
            }

            return existInDisk;
        }
    }

    public final void clear() {
        synchronized (lruMap) {
            File[] files = cacheDir.listFiles(cacheFilter);
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            lruMap.clear();
            entryCount = 0;
            totalSize = 0;
        }
    }

    /**
     * Newest files are counted first, and older files are deleted once the running total passes
     * expectedSize. It works on the directory found by uniqueName, not on this cache's own
     * directory, and does not update its records.
     */
    public final void trimDirectory(Context context, String uniqueName, long expectedSize) {
        File cacheDir = getDiskCacheDir(context, uniqueName);
        long fileSize = 0L;
        File[] files = cacheDir.listFiles(cacheFilter);
        Arrays.sort(files, new LastModifiedComparator(this));
        for (int i = files.length - 1; i >= 0; i--) {
            final File file = files[i];
            fileSize += file.length();
            if (fileSize > expectedSize) {
                file.delete();
            }
        }

    }

    /**
     * Returns a unique cache directory based on the uniqueName. 根据传入的uniqueName获取硬盘缓存的路径地址。
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Prefers external cache storage and falls back to internal cache storage.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        return new File(cacheDir, uniqueName);
    }

    /**
     * Lowercase hex MD5 of the key, with each byte zero-padded to two digits, giving 32
     * characters.
     */
    private static String hashKey(String key) {
        String cacheKey;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = mDigest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                if ((b & 0xFF) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b & 0xFF));
            }
            cacheKey = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            cacheKey = null;
        } catch (UnsupportedEncodingException e) {
            cacheKey = null;
        }

        return cacheKey;
    }

    private static String buildFilePath(File cacheDir, String source) {

        String cacheKey;
        String filePath = null;
        try {
            // The name is "cache_" plus the hash plus ".png", which matches what CacheFileFilter
            // accepts.
            cacheKey = URLEncoder.encode(hashKey(source).replace("*", ""), "UTF-8");
            filePath =
                    cacheDir.getAbsolutePath() + File.separator + "cache_" + cacheKey;
            String endWith = filePath.substring(filePath.length() - 3, filePath.length());
            if (!endWith.equalsIgnoreCase("png")) {
                filePath += ".png";
            }
        } catch (UnsupportedEncodingException e) {
        }

        return filePath;
    }

    public final String getFilePath(String key) {
        return buildFilePath(cacheDir, key);
    }

    /**
     * Compression parameters when saving the cache to Disk. Specifying the
     * {@link android.graphics.Bitmap.CompressFormat} and quality value. The
     * compression format should be given using {@link android.graphics.Bitmap.CompressFormat}
     * which can take values {@link android.graphics.Bitmap.CompressFormat#JPEG},
     * {@link android.graphics.Bitmap.CompressFormat#PNG} or
     * {@link android.graphics.Bitmap.CompressFormat#WEBP}. Specifying the
     * quality value requires an integer, between 0-100 where 0 means compress
     * for the smallest size and 100 means compress for max visual quality.
     *
     * @param cFormat The format, Either JPG or PNG or WEBP
     * @param quality quality of imageCache.Between 0-100
     */
    public final void setCompressOptions(Bitmap.CompressFormat cFormat, int quality) {
        compressFormat = cFormat;
        compressQuality = quality;
    }

    // ***********************************************************
    // BELOW ARE PRIVATE HELPER METHODS
    // ***********************************************************

    private boolean writeBitmap(Bitmap bitmap, String path) throws IOException {
        OutputStream out = null;
        boolean successful = false;
        try {
            // The stream is closed even if compress throws.
            out = new BufferedOutputStream(new FileOutputStream(path), 8 * 1024);
            successful = bitmap.compress(compressFormat, compressQuality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return successful;
    }


}
