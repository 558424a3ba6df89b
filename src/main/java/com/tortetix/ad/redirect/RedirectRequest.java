/*
 * Holds one ad link to resolve; only this package can build one or read its url.
 */
package com.tortetix.ad.redirect;

/**
 * An ad link to resolve.
 */
public class RedirectRequest {

    final String url;

    RedirectRequest(String url) {
        this.url = url;
    }
}
