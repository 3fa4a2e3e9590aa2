package com.pelvavik.xiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * Shared by the tests: the stand-in server, and waiting for asynchronous work.
 */
public final class TestSupport {

    /**
     * Starts the stand-in server on a free port and points the app (ServerConfig) at it.
     */
    public static ApiServer startServer() {
        // Port 0 lets the system pick any free port.
        ApiServer server = new ApiServer(0);
        server.start();
        // commit writes at once, so the host is stored before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("server_config", Context.MODE_PRIVATE)
                .edit().putString("host", server.getBaseUrl()).commit();
        return server;
    }

    /**
     * Starts the server and the image loader, which HomeActivity's start-up brings up before any
     * other screen opens.
     */
    public static ApiServer startServerForScreens() {
        BitmapLoader.getInstance().init(RuntimeEnvironment.getApplication());
        return startServer();
    }

    /**
     * The Intent of the last startActivity call, or null.
     */
    public static Intent started() {
        // Each call removes the intent it returns, so it is not seen twice.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Idles the main looper until the condition holds; fails after about 30 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling runs what has been posted to the main thread, including results handed back
            // by background work.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            // The short sleep gives background threads time between checks.
            Thread.sleep(20);
        }
    }
}
