package com.pelvavik.network;

/**
 * 传输进度，单位字节。
 */
public final class ProgressInfo {
    /**
     * Bytes done so far, out of total.
     */
    public long current;
    public long total;
}
