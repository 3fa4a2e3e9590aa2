/*
 * Orders files by last-modified time, oldest first; DiskCache.trimDirectory sorts with it and
 * walks from the newest end. compare reduces the long difference to its sign, avoiding int
 * truncation.
 */
package com.pelvavik.xiaoyu.bitmaputils;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {
    final DiskCache cache;

    LastModifiedComparator(DiskCache cache) {
        this.cache = cache;
    }

    @Override
    public final int compare(Object first, Object second) {
        long lastModOfFirst = ((File) first).lastModified()
                - ((File) second).lastModified();
        return (lastModOfFirst > 0) ? 1 : (lastModOfFirst == 0) ? 0 : -1;
    }

    @Override
    public final boolean equals(Object that) {
        return true;
    }
}
