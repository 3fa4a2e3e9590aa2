package com.pelvavik.xiaoyu.bitmaputils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews: from a memory cache, else off the main thread through
 * {@link ImageFetcher} (disk cache, network, assets) or, for {@link #getAppIconUri} URIs, the
 * PackageManager; the bitmap is set on the main thread.
 */
public final class BitmapLoader {

    private static final BitmapLoader instance = new BitmapLoader();

    /**
     * A single thread, so loads run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    // The key each view waits for, so a recycled view shows only its latest image. The views'
    // tags belong to their callers.
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private ImageFetcher fetcher;
    private LruCache<String, Bitmap> memoryCache;

    public static BitmapLoader getInstance() {
        return instance;
    }

    /**
     * Must run before any load or getCachedBitmap, since until then memoryCache is null. Calling
     * it again drops every cached bitmap.
     */
    public void init(Context context) {
        fetcher = new ImageFetcher(context.getApplicationContext());
        // The budget is in bytes and is an eighth of the heap limit, e.g. 32 MB for a 256 MB
        // limit. sizeOf counts each bitmap's bytes to match.
        memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public boolean isInitialized() {
        return fetcher != null;
    }

    /** A URI that loads the icon of the installed app packageName. */
    public static String getAppIconUri(String packageName) {
        return "package:" + packageName;
    }

    /** The bitmap of url if it is in the memory cache, else null. */
    public Bitmap getCachedBitmap(String url) {
        // Uses the plain url as key, so it never finds bitmaps loaded through loadScaledImage.
        return TextUtils.isEmpty(url) ? null : memoryCache.get(url);
    }

    public void loadImage(String url, ImageView imageView) {
        load(url, imageView, 0, 0);
    }

    /**
     * @param placeholderResId shown while loading and kept when loading fails
     */
    public void loadImage(String url, ImageView imageView, int placeholderResId) {
        load(url, imageView, placeholderResId, 0);
    }

    /** Loads the image scaled to height pixels, keeping its aspect ratio. */
    public void loadScaledImage(String url, ImageView imageView, int height) {
        load(url, imageView, 0, height);
    }

    private void load(final String url, final ImageView imageView, int placeholderResId, final int height) {
        // Drops any earlier wait on this view first, so an older load still in flight cannot land
        // on it.
        pending.remove(imageView);
        // Scaled copies get their own key, e.g. "120:" + url for height 120, so different sizes
        // never share an entry.
        final String key = height > 0 ? height + ":" + url : url;
        Bitmap cached = TextUtils.isEmpty(url) ? null : memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(placeholderResId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        pending.put(imageView, key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, where decode may wait on disk or network.
                Bitmap bitmap = decode(url);
                if (bitmap != null && height > 0) {
                    // Width follows the aspect ratio: 400x200 at height 100 becomes 200x100.
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            bitmap.getWidth() * height / bitmap.getHeight(), height, true);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // Cached even when the view has moved on, so the next request for this
                            // key is a hit.
                            memoryCache.put(key, result);
                        }
                        // Only the view's most recent key is applied. A failed load keeps the
                        // placeholder.
                        if (key.equals(pending.get(imageView))) {
                            pending.remove(imageView);
                            if (result != null) {
                                imageView.setImageBitmap(result);
                            }
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String url) {
        Uri uri = Uri.parse(url);
        if (!"package".equals(uri.getScheme())) {
            return fetcher.processBitmap(url, null);
        }
        try {
            Drawable icon = fetcher.context.getPackageManager()
                    .getApplicationIcon(uri.getSchemeSpecificPart());
            // Drawn at the icon's intrinsic size. A package that is not installed yields null,
            // like any failed load.
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            icon.draw(new Canvas(bitmap));
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
