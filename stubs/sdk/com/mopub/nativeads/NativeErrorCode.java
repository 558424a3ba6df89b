// Stand-in for the MoPub SDK (com.mopub): why a native ad did not load.
package com.mopub.nativeads;

public enum NativeErrorCode {
    INVALID_REQUEST_URL
}
