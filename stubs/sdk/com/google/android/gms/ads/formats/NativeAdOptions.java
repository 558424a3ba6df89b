// Stand-in for the Google ads SDK (com.google.android.gms.ads): native ad options (none acted on).
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        /**
         * The flag is ignored, and build gives options that ask for nothing, unlike the real
         * builder, where true means images come as URLs only, without a drawable.
         */
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
