/*
 * Follows an ad link's HTTP redirects on a background thread and caches where it ends. presolve
 * starts a BackgroundTask that calls resolve, stores a non-empty result in the shared
 * UrlRedirector under the original link, and then posts the result to the listener on the main
 * thread. resolve makes one request per hop with automatic redirects off, so each Location header
 * is read and resolved against the current URL. The chain stops at a response that is not a
 * redirect, a Play Store page, a URL that does not start with http, or the tenth hop.
 */
package com.tortetix.ad.redirect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortetix.ad.task.BackgroundTask;
import com.tortetix.ad.utils.AdLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Resolves an ad link in the background by following its HTTP redirects up to an app store page or
 * a page that does not redirect, and remembers the result.
 */
public class PresolveUtils {

    private static final int MAX_REDIRECTS = 10;
    private static final int TIMEOUT_MILLIS = 10000;

    public interface IResolveListener {
        /**
         * Called on the main thread.
         *
         * @param resolvedUrl where the link leads, or "" when it could not be followed.
         */
        void onResolved(String resolvedUrl);
    }

    /**
     * The listener is called every time, with "" on failure, and only after the cache write, so a
     * listener that reads UrlRedirector already sees the new entry.
     */
    public static void presolve(final Context context, final RedirectRequest request, final IResolveListener listener) {
        new BackgroundTask("PresolveUtils", new Runnable() {
            @Override
            public void run() {
                final String resolved = resolve(request.url);
                if (!resolved.isEmpty()) {
                    UrlRedirector.getInstance(context).putRedirectedUrl(request.url, resolved);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResolved(resolved);
                    }
                });
            }
        }).start();
    }

    private static String resolve(String url) {
        try {
            // Each pass is one hop. After MAX_REDIRECTS (10) hops the URL reached so far is
            // returned as it stands. A target that does not start with http ends the loop without
            // any request.
            for (int i = 0; i < MAX_REDIRECTS && url.startsWith("http") && !isStorePage(url); i++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Redirects are followed by hand instead of by the connection, so a store page
                // ends the chain before it is fetched.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                try {
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    // Only a 3xx response that has a Location header moves on. For example, a 200,
                    // or a 302 with no Location, returns the current URL.
                    if (code / 100 != 3 || location == null) {
                        break;
                    }
                    // A relative Location such as /app?id=1 takes the scheme and host of the
                    // current URL.
                    url = URI.create(url).resolve(location).toString();
                } finally {
                    connection.disconnect();
                }
            }
            return url;
        } catch (IOException | IllegalArgumentException e) {
            AdLog.w("presolve failed: " + url, e);
            return "";
        }
    }

    private static boolean isStorePage(String url) {
        return url.startsWith("https://play.google.com/store/") || url.startsWith("http://play.google.com/store/");
    }
}
