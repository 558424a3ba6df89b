// Stand-in for the Cloudtech SDK (com.cloudtech.ads): a loaded ad of any format.
package com.cloudtech.ads.core;

public class CTNative {

    CTNative() {
    }
}
