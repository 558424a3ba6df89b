// Stand-in for the Millennial SDK (com.millennialmedia): the app's site id.
package com.millennialmedia;

public class AppInfo {

    String siteId;

    public AppInfo setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }
}
