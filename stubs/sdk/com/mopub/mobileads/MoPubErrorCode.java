// Stand-in for the MoPub SDK (com.mopub): why an ad did not load.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
