// Stand-in for the Millennial SDK (com.millennialmedia): why the SDK refused a call.
package com.millennialmedia;

public class MMException extends Exception {

    public MMException(String message) {
        super(message);
    }
}
