// Stand-in for the Inneractive SDK (com.inneractive.api.ads.sdk): why an ad did not load.
package com.inneractive.api.ads.sdk;

public enum InneractiveErrorCode {
    SDK_NOT_INITIALIZED, INVALID_INPUT
}
