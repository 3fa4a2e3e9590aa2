package com.pelvavik.network;

import android.content.Context;

import org.apache.http.util.ByteArrayBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 异步网络请求。每个请求在线程池中执行，结束时以事件120（完成，数据由getResponseData取出）
 * 或130（失败）通知监听器。
 */
public final class NetworkLoader {
    private static final int EVENT_DONE = 120;
    private static final int EVENT_FAILED = 130;

    private static NetworkLoader instance;

    /**
     * At most four requests transfer at once; the rest wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final HashMap<Integer, Future<?>> running = new HashMap<Integer, Future<?>>();
    private final Map<Integer, ByteArrayBuffer> responses = new HashMap<Integer, ByteArrayBuffer>();
    /**
     * Only changed under the loader's lock, so two requests never get the same id.
     */
    private int lastId;

    /**
     * Synchronized so that two first calls cannot create two loaders.
     */
    public static synchronized NetworkLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkLoader();
        }
        return instance;
    }

    /**
     * 发起请求。
     *
     * @return 请求Id，-1表示地址无效
     */
    public synchronized int request(String url, final boolean get, final byte[] body,
            final NetworkListener listener, final HashMap<String, String> headers) {
        final URL target;
        try {
            target = new URL(url);
        } catch (MalformedURLException e) {
            return -1;
        }
        // Ids start at 1 and only grow, so a real id never equals the -1 returned for a bad url.
        final int id = ++lastId;
        running.put(id, executor.submit(new Runnable() {
            @Override
            public void run() {
                // The transfer runs without the lock, so other requests and cancel are not blocked
                // meanwhile.
                ByteArrayBuffer data = load(target, get, body, headers);
                synchronized (NetworkLoader.this) {
                    // No entry means cancel() already removed this id: the result is dropped and
                    // the listener is not called.
                    if (running.remove(id) == null) {
                        return;
                    }
                    if (data != null) {
                        // Stored before the listener is told, so getResponseData can find it from
                        // inside the callback.
                        responses.put(id, data);
                    }
                }
                // Called outside the lock on a pool thread, not the main thread; progress is
                // always null here.
                listener.onNetworkEvent(id, data != null ? EVENT_DONE : EVENT_FAILED, null);
            }
        }));
        return id;
    }

    /**
     * 取出已完成请求的数据，只能取一次。
     */
    public synchronized ByteArrayBuffer getResponseData(int id) {
        return responses.remove(id);
    }

    public synchronized void cancel(int id) {
        Future<?> future = running.remove(id);
        if (future != null) {
            future.cancel(true);
        }
        // Also drops the data of a request that finished but was never collected.
        responses.remove(id);
    }

    private static ByteArrayBuffer load(URL url, boolean get, byte[] body, HashMap<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            // 15 seconds to connect, then up to 30 seconds of waiting on each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // headers must not be null; an empty map sends no extra headers.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!get) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                if (body != null) {
                    out.write(body);
                }
                out.close();
            }
            // Any status other than 200 counts as failure, other 2xx codes included, and the body
            // is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayBuffer data = new ByteArrayBuffer(4096);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                data.append(buf, 0, n);
            }
            in.close();
            return data;
        } catch (IOException e) {
            // Timeouts and connection errors end as event 130.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
