/*
 * Decodes local image files at a size chosen by screen type and can turn them a quarter turn to
 * match a target orientation. processBitmap handles only file addresses: it samples through
 * decodeSampledFile, whose two-pass decode uses calculateInSampleSize, then the ImageOptions flags
 * decide whether rotateIfNeeded runs. Failures, including running out of memory, end in a null
 * bitmap rather than an exception.
 */
package com.pelvavik.xiaoyu.bitmaputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.File;

public class ImageResizer extends ImageWorker {

    public ImageResizer(Context context) {
        super(context);
    }

    @Override
    protected Bitmap processBitmap(String data, ImageOptions options) {
        Bitmap sourceBitmap = null;

        if (!TextUtils.isEmpty(data)) {
            String protocol = getProtocol(data);
            try {
                if ("file".equals(protocol)) {
                    String path = getPath(data);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // Null options mean screen type 0, which decodes at full size, and no
                        // rotation.
                        int width = options == null ? 0 : options.width;
                        int height = options == null ? 0 : options.height;
                        int screenType = options == null ? 0 : options.screenType;
                        Bitmap decoded = decodeSampledFile(file.getAbsolutePath(), screenType);
                        // Only the first flag that is set is used, in the order portrait,
                        // landscape, always; portrait and landscape also require the decoded image
                        // to already have that shape.
                        if (options != null && options.portraitRotate) {
                            if (decoded != null && decoded.getWidth() < decoded.getHeight()) {
                                sourceBitmap = rotateIfNeeded(decoded, width, height);
                            } else {
                                sourceBitmap = decoded;
                            }
                        } else if (options != null && options.landscapeRotate) {
                            if (decoded != null && decoded.getWidth() > decoded.getHeight()) {
                                sourceBitmap = rotateIfNeeded(decoded, width, height);
                            } else {
                                sourceBitmap = decoded;
                            }
                        } else if (decoded != null && options != null && options.alwaysRotate) {
                            sourceBitmap = rotateIfNeeded(decoded, width, height);
                        } else {
                            sourceBitmap = decoded;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return sourceBitmap;
    }

    /**
     * Returns the source untouched unless both target sizes are positive; a square source or
     * target makes the product zero, so nothing is turned.
     */
    private static Bitmap rotateIfNeeded(Bitmap sourceBitmap, int destWidth, int destHeight) {
        if (destWidth > 0 && destHeight > 0) {
            // 源图与目标的横竖方向不相反时不旋转
            if ((destWidth - destHeight)
                    * (sourceBitmap.getWidth() - sourceBitmap.getHeight()) >= 0) {
                return sourceBitmap;
            }
            // Example: target 800x480 gives +320 and source 600x900 gives -300; the product is
            // negative, so the image is turned.
            Matrix matrix = new Matrix();
            matrix.postRotate(90);

            Bitmap bmp = Bitmap.createBitmap(sourceBitmap, 0, 0,
                    sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);

            // createBitmap may hand back the same object; the source is recycled only when a new
            // bitmap was made, so the caller never receives a recycled one.
            if (bmp != sourceBitmap) {
                sourceBitmap.recycle();
                sourceBitmap = bmp;
            }

        }
        return sourceBitmap;
    }

    /**
     * 根据屏幕类型计算inSampleSize, 减小图片分辨率, 防止内存被吃光
     *
     * @param resource   图片文件路径
     * @param screenType 0:原图, 1: 小屏, 2: 大屏
     * @return 减小分辨率后的 Bitmap, 内存不足时为 null
     */
    private static Bitmap decodeSampledFile(String resource, int screenType) {

        Bitmap decodedBitmap = null;

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(resource, options);
            options.inSampleSize = calculateInSampleSize(options, screenType);
            options.inJustDecodeBounds = false;

            decodedBitmap = BitmapFactory.decodeFile(resource, options);
        } catch (OutOfMemoryError oom) {
        }
        return decodedBitmap;
    }

    /**根据最大宽度和高度计算inSampleSize
     * @param options 已解码出原始尺寸的参数
     * @param screenType 0:原图, 1: 小屏, 2: 大屏
     * @return inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int screenType) {
        // Screen type 0 keeps full resolution; a type other than 0, 1 or 2 leaves both limits at
        // zero, so the factor doubles until one halved side divided by it reaches zero.
        if (screenType == 0) {
            return 1;
        }

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        int reqWidth = 0;
        int reqHeight = 0;

        if (screenType == 2) {
            reqWidth = 720;
            reqHeight = 1024;
        } else if (screenType == 1) {
            reqWidth = 480;
            reqHeight = 800;
        }

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // The factor is a power of two, at least 2 once either side exceeds its limit.
            // Example, type 1 with a 4000x6000 image: halves 2000 and 3000 give 1000>480 and
            // 1500>800 at 2, so 4; at 4, 750 is not above 800, so 4 is returned.
            inSampleSize = 2;

            // Starting from 2, keep doubling while both halved dimensions divided by
            // inSampleSize are still larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


}
