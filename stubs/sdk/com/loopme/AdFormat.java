// Stand-in for the LoopMe SDK (com.loopme): the format of an ad.
package com.loopme;

public enum AdFormat {
    BANNER
}
