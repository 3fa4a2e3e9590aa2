package com.pelvavik.xiaoyu.bitmaputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.ApiServer;

/**
 * Each test gets its own running ApiServer, and every image URL points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BitmapLoader loader = BitmapLoader.getInstance();
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The loader is set up again for every test, after the server has started.
        loader.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void iconLoadsFromServerThenFromDiskCache() throws Exception {
        String url = server.getBaseUrl() + "/img/icon/1.png";
        ImageView first = new ImageView(app);
        loader.loadImage(url, first);
        Bitmap fromServer = waitForBitmap(first);
        // The server draws every icon 72 by 72 pixels, in ApiServer.image.
        assertEquals(72, fromServer.getWidth());

        // The server is stopped first, so the second load cannot reach the network and has to come
        // from the disk cache.
        server.stop();
        loader.init(app); // a new start: empty memory cache, same disk cache
        ImageView second = new ImageView(app);
        loader.loadImage(url, second);
        Bitmap fromDisk = waitForBitmap(second);
        assertEquals(72, fromDisk.getHeight());
        // Each server image is one solid colour taken from its name's hash, so a single pixel is
        // enough to tell whether two images match.
        assertEquals(fromServer.getPixel(1, 1), fromDisk.getPixel(1, 1));
    }

    @Test
    public void failedLoadKeepsPlaceholder() throws Exception {
        ImageView failed = new ImageView(app);
        // "none" is not an image kind the server knows, so it answers 404 and this load fails.
        loader.loadImage(server.getBaseUrl() + "/img/none/1.png", failed, R.drawable.ic_launcher);
        // Loads run one after another, so once this later one is shown the failed one is done.
        ImageView later = new ImageView(app);
        loader.loadImage(server.getBaseUrl() + "/img/icon/2.png", later);
        waitForBitmap(later);
        assertEquals(R.drawable.ic_launcher, shadowOf(failed.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clearedDiskCacheWritesAKeyAgain() {
        DiskCache cache = DiskCache.open(DiskCache.getDiskCacheDir(app, "http"), 1024 * 1024);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cache.put("icon", bitmap);
        // After a clear, a put of the same key must write its file again.
        cache.clear();
        cache.put("icon", bitmap);
        assertTrue(new File(cache.getFilePath("icon")).exists());
    }

    private static Bitmap waitForBitmap(ImageView view) throws Exception {
        TestSupport.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
