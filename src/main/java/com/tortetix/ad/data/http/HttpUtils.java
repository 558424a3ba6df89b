/*
 * Performs blocking HTTP GETs that return the body as UTF-8 text. For callers that want it, the
 * two-argument get keeps a one-hour in-memory cache keyed by the exact URL string and falls
 * through to the one-argument get on a miss. callInBackground runs the uncached get without
 * waiting and only logs a failure.
 */
package com.tortetix.ad.data.http;

import com.tortetix.ad.task.BackgroundTask;
import com.tortetix.ad.utils.AdLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain HTTP GETs to the ad server and the report URLs; call them off the main thread.
 */
public class HttpUtils {

    /**
     * Applied to connecting and to each read separately, in milliseconds, so a stalled server
     * fails after 10 seconds in either phase.
     */
    private static final int TIMEOUT_MILLIS = 10000;
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static final long RECENT_MILLIS = 60 * 60 * 1000L;

    /** The recent answers by URL: the time they came and their body. */
    private static final Map<String, Object[]> sRecent = new ConcurrentHashMap<>();

    /**
     * Like {@link #get(String)}, but an answer from the last hour to the same URL is reused unless
     * fresh is set.
     */
    public static String get(String url, boolean fresh) throws IOException {
        Object[] recent = sRecent.get(url);
        // An entry is reused only while it is younger than an hour. Stored at t, it is returned
        // when asked at t + 3,599,999 ms, and a new request is made at t + 3,600,000 ms.
        if (!fresh && recent != null && System.currentTimeMillis() - (Long) recent[0] < RECENT_MILLIS) {
            return (String) recent[1];
        }
        // A failing fetch throws before the put, so errors are never cached and the old entry, if
        // any, stays.
        String body = get(url);
        // The concurrent map lets threads read and replace entries together; two simultaneous
        // misses for one URL both fetch, and the later put wins.
        sRecent.put(url, new Object[]{System.currentTimeMillis(), body});
        return body;
    }

    /**
     * Calls the URL on a background thread, as a report does; a failure is only logged.
     *
     * @param what what the call is, for the log.
     */
    public static void callInBackground(final String url, final String what) {
        new BackgroundTask("HttpUtils", new Runnable() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (IOException e) {
                    AdLog.w(what + " failed", e);
                }
            }
        }).start();
    }

    /**
     * @return the body of a 2xx answer.
     * @throws IOException when the server can't be reached or answers otherwise.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit, so 200 to 299 pass and, for example, 304
            // or 404 throw; the finally still disconnects.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and only the n bytes actually read are
            // copied.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
