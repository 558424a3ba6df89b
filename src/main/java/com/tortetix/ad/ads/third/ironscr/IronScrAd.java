/*
 * Fetches an HTML creative from the configured URL on a background task. Back on the main thread,
 * it shows the page in this WebView and tells the listener. The listener field is volatile and is
 * cleared by destroy, and the main-thread step reads it once, so a load that finishes after
 * destroy reports nothing and loads nothing into the view. While a listener is set, each load ends
 * in exactly one of onSuccess or onFail, followed by onComplete.
 */
package com.tortetix.ad.ads.third.ironscr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tortetix.ad.data.http.HttpUtils;
import com.tortetix.ad.params.cfg.IronScrAdConfig;
import com.tortetix.ad.task.BackgroundTask;

/**
 * The ad view of the IronScr source: a WebView showing the creative that its config names. A load
 * fetches the creative over HTTP in the background; a page that came shows here and is a success,
 * an unreachable, failing or empty one a failure.
 */
public class IronScrAd extends WebView {

    public interface IIronScrListener {
        void onSuccess(IronScrAd ad);

        void onFail(String failMsg);

        /**
         * The load is over, after its onSuccess or onFail.
         */
        void onComplete();
    }

    private final IronScrAdConfig mConfig;
    private volatile IIronScrListener mListener;

    public IronScrAd(Context context, IronScrAdConfig config) {
        super(context);
        mConfig = config;
    }

    public void setAdListener(IIronScrListener listener) {
        mListener = listener;
    }

    /**
     * Answers on the main thread; nothing after destroy().
     */
    public void load() {
        // The URL is read on the calling thread before the task starts.
        final String url = mConfig.mUrl;
        new BackgroundTask("IronScrAd", new Runnable() {
            @Override
            public void run() {
                String page = null;
                String failMsg;
                try {
                    page = HttpUtils.get(url);
                    // A null or empty body counts as a failure, with the URL included in the
                    // message.
                    failMsg = TextUtils.isEmpty(page) ? "empty creative: " + url : null;
                } catch (Exception e) {
                    // Any exception from the fetch becomes the failure text through its toString.
                    failMsg = String.valueOf(e);
                }
                final String creative = page;
                final String error = failMsg;
                // The result is posted to the main looper because WebView methods must be called
                // on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        IIronScrListener listener = mListener;
                        if (listener == null) {
                            return;
                        }
                        if (error == null) {
                            // Passing the source URL as the base URL makes relative links in the
                            // creative resolve against it. The page is loaded before onSuccess is
                            // called.
                            loadDataWithBaseURL(url, creative, "text/html", "UTF-8", null);
                            listener.onSuccess(IronScrAd.this);
                        } else {
                            listener.onFail(error);
                        }
                        listener.onComplete();
                    }
                });
            }
        }).start();
    }

    @Override
    public void destroy() {
        // The listener is cleared before the WebView is destroyed, so a pending post finds null
        // and returns.
        mListener = null;
        super.destroy();
    }
}
