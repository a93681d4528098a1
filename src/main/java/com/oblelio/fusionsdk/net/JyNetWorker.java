package com.oblelio.fusionsdk.net;

import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.util.JyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends fusion server requests off the UI thread: the callback's JSON body is POSTed to
 * JyMiYue.FS_SDK_URL + path, and the reply or the failure reason goes back to the callback.
 */
public class JyNetWorker {

    /**
     * Applies to connecting and to reading separately, so a request can take about 20 s, plus the
     * write time, before it fails.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Shared worker threads; they are daemons so a pending request never keeps the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Every worker has the same name, so they group together in thread dumps.
            Thread thread = new Thread(r, "JyNetWorker");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Returns at once. On a worker thread it builds the body from the saved init params, POSTs it
     * and calls callback.onRequestCallback(requestType, true, responseText) on HTTP 200, or
     * (requestType, false, reason) on any failure.
     */
    public static void requestData(final String path, final ApiRequestCallback callback, final int requestType) {
        // The pool is cached and unordered, so two requests sent back to back may finish in either
        // order.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays false unless an HTTP 200 reply was read in full; every other path reports
                // a failure.
                boolean isSucc = false;
                String result;
                HttpURLConnection conn = null;
                try {
                    // The body is built on the worker thread; if building it throws, the catch
                    // reports that as a failure.
                    String body = callback.getDataJson(FsLocalSaveHelper.getInstance().getFsInitParams()).toString();
                    String url = JyMiYue.FS_SDK_URL + path;
                    JyLog.i("JyNetWorker request " + requestType + ": " + url);
                    // The body is logged at debug level only, since it may hold account details.
                    JyLog.d("JyNetWorker body: " + body);

                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    byte[] data = body.getBytes("UTF-8");
                    // The length is the UTF-8 byte count, not body.length(): "é" is one char but
                    // two bytes.
                    conn.setFixedLengthStreamingMode(data.length);
                    OutputStream out = conn.getOutputStream();
                    try {
                        out.write(data);
                    } finally {
                        // Closed in finally, so the stream is closed even when the write fails.
                        out.close();
                    }

                    int status = conn.getResponseCode();
                    // Only 200 counts as success; another 2xx such as 204 is reported with the
                    // result "HTTP 204".
                    if (status == HttpURLConnection.HTTP_OK) {
                        result = readText(conn.getInputStream());
                        isSucc = true;
                        JyLog.d("JyNetWorker reply " + requestType + ": " + result);
                    } else {
                        // The error reply's body is not read; only the status reaches the
                        // callback.
                        result = "HTTP " + status;
                        JyLog.e("JyNetWorker request " + requestType + " failed: " + result);
                    }
                } catch (Exception e) {
                    // A null message (e.g. some socket errors) falls back to the exception's name.
                    result = e.getMessage() != null ? e.getMessage() : e.toString();
                    JyLog.e("JyNetWorker request " + requestType + " failed: " + result, e);
                } finally {
                    if (conn != null) {
                        // Disconnecting in finally releases the connection on every path.
                        conn.disconnect();
                    }
                }
                // Called once per request, on the worker thread rather than the UI thread; its
                // boolean return is ignored.
                callback.onRequestCallback(requestType, isSucc, result);
            }
        });
    }

    /**
     * Reads to the end and decodes as UTF-8 whatever charset the reply declares; the stream is
     * closed even if a read fails.
     */
    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            // Decoding happens only after all bytes are gathered, so a character split across two
            // 4096-byte chunks decodes intact.
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
