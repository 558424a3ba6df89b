// Stand-in for the Millennial SDK (com.millennialmedia): the SDK's log level; this stand-in logs
// nothing.
package com.millennialmedia;

public class MMLog {

    public static void setLogLevel(int level) {
    }
}
