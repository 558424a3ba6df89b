// Stand-in for the Vungle SDK (com.vungle.publisher): how a played ad is turned.
package com.vungle.publisher;

public enum Orientation {
    /**
     * The real enum also has matchVideo.
     */
    autoRotate
}
