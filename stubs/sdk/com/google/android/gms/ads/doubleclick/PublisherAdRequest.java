// Stand-in for the Google ads SDK (com.google.android.gms.ads): an ad request and its content URL.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private final String contentUrl;

    private PublisherAdRequest(Builder builder) {
        contentUrl = builder.contentUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private String contentUrl;

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
