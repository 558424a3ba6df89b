// Stand-in for the maker's game SDK (com.tortetix.gamesdk): why a purchase failed.
package com.tortetix.gamesdk.pay.core;

public class PayResult {

    private final String message;

    public PayResult(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
