package com.pelvavik.xiaoyu.bitmaputils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only cache files, whose names start with "cache_".
 */
final class CacheFileFilter implements FilenameFilter {
    /**
     * Selects only files named by buildFilePath.
     */
    @Override
    public final boolean accept(File dir, String filename) {
        return filename.startsWith("cache_");
    }
}
