// Stand-in for the Cloudtech SDK (com.cloudtech.ads): the asked-for shape of an ad's image.
package com.cloudtech.ads.core;

public enum CTImageRatioType {
    RATIO_19_TO_10
}
