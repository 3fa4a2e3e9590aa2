package com.pelvavik.xiaoyu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.activity.HomeActivity;
import com.pelvavik.xiaoyu.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

/**
 * The README's start command: starts the stand-in server, then the app as Android does (the
 * Application, then the launcher HomeActivity), prints the home page's texts and writes its
 * screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer server = TestSupport.startServer();
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.home_pullto_refresh_list))
                    .getRefreshableView();
            // More than one row means the home page's data has arrived.
            TestSupport.waitFor(() -> list.getChildCount() > 1);
            // a little longer, for the images
            final long end = System.currentTimeMillis() + 2000;
            // waitFor keeps idling the main looper during this pause, so image callbacks still
            // run.
            TestSupport.waitFor(() -> System.currentTimeMillis() > end);
            View root = activity.getWindow().getDecorView();
            print(root);
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target/home.png");
            // The stream is closed even if compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } finally {
            // Stopped in finally, so a timed-out wait still shuts the server down.
            server.stop();
        }
    }

    /**
     * Prints every non-empty text in the visible part of the tree, depth first.
     */
    private static void print(View view) {
        // A hidden view's children are skipped along with it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
