/*
 * Shows a web-page ad in a full-screen WebView inside the app. open checks the URL and starts this
 * activity with the URL as an extra, and onCreate loads that extra into a new WebView with
 * JavaScript on.
 */
package com.tortetix.ad.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortetix.ad.utils.StringUtils;

/**
 * Shows an H5 (web page) ad inside the app.
 */
public class H5AdActivity extends Activity {

    private static final String EXTRA_URL = "url";

    /**
     * @return whether the page was opened.
     */
    public static boolean open(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(context, H5AdActivity.class).putExtra(EXTRA_URL, url);
        // An activity started from a context that is not an Activity must run in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links on the page load in this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
