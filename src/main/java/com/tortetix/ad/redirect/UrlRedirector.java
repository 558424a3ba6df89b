/*
 * Keeps a process-wide, thread-safe map from ad links to their resolved targets and the time each
 * was stored. PresolveUtils writes to it, and readers can ask for entries no older than a given
 * age.
 */
package com.tortetix.ad.redirect;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad links resolved so far, with the URL each leads to.
 */
public class UrlRedirector {

    private static final UrlRedirector INSTANCE = new UrlRedirector();

    /** By ad link: the time it was resolved and the URL it leads to. */
    private final Map<String, Object[]> resolved = new ConcurrentHashMap<>();

    /**
     * The context is not read; every caller gets the same instance.
     */
    public static UrlRedirector getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * @param maxAgeMillis if given, a URL resolved longer ago than this is not used.
     * @return the URL the link was resolved to, or "" when it is not known.
     */
    public String getRedirectedUrl(String url, long... maxAgeMillis) {
        Object[] entry = resolved.get(url);
        // For example, with maxAgeMillis 60000 an entry stored 90000 ms ago gives "". With no
        // argument, any stored entry is returned. Only the first extra argument is read.
        if (entry == null || maxAgeMillis.length > 0 && System.currentTimeMillis() - (Long) entry[0] > maxAgeMillis[0]) {
            return "";
        }
        return (String) entry[1];
    }

    void putRedirectedUrl(String url, String target) {
        // A later put for the same link replaces both the earlier time and the earlier target.
        resolved.put(url, new Object[]{System.currentTimeMillis(), target});
    }
}
