package com.pelvavik.xiaoyu.bitmaputils;

/**
 * Decoding options for {@link ImageWorker#processBitmap}: the target size, the screen type used
 * for sampling (0: original, 1: small, 2: large) and when to rotate the source 90 degrees.
 */
public class ImageOptions {
    /**
     * Plain fields. A new instance has zero size, screen type 0 and no rotation.
     */
    public int width;
    public int height;
    public int screenType;
    public boolean portraitRotate;
    public boolean landscapeRotate;
    public boolean alwaysRotate;
}
