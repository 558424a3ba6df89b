/*
 * Holds the fixed set of numbered outcomes of an ad request, each with a message. The append
 * methods return new objects that keep the number and grow the message. success() compares only
 * the number, so an appended code still reads as the outcome it came from.
 */
package com.tortetix.ad;

/**
 * The result of an ad request or load. The shared constants never change: the append methods
 * return a new code with the extra text added.
 */
public final class AdStatusCode {

    public static final AdStatusCode SUCCESS = new AdStatusCode(0, "SUCCESS");
    public static final AdStatusCode NO_NETWORK = new AdStatusCode(1, "NO_NETWORK");
    public static final AdStatusCode CLIENT_CANCEL = new AdStatusCode(2, "CLIENT_CANCEL");
    public static final AdStatusCode SHOWCOUNT_LIMIT = new AdStatusCode(3, "SHOWCOUNT_LIMIT");
    public static final AdStatusCode NO_FILL = new AdStatusCode(4, "NO_FILL");
    public static final AdStatusCode INVALID_PARAMS = new AdStatusCode(5, "INVALID_PARAMS");
    public static final AdStatusCode INVALID_PLACEMENTID = new AdStatusCode(6, "INVALID_PLACEMENTID");
    public static final AdStatusCode RUNTIME_EXCEPTION = new AdStatusCode(7, "RUNTIME_EXCEPTION");

    private final int code;
    private final String message;

    private AdStatusCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Compares numbers rather than identity: SUCCESS.appendExtraMsg("x") is a different object and
     * still counts as a success.
     */
    public boolean success() {
        return code == SUCCESS.code;
    }

    public AdStatusCode appendExtraMsg(String extraMsg) {
        // The extra text follows a comma, so NO_FILL.appendExtraMsg("timeout") reads "NO_FILL,
        // timeout", and appending again adds a further ", ..." part.
        return new AdStatusCode(code, message + ", " + extraMsg);
    }

    /**
     * An error code of 3 on NO_FILL gives "NO_FILL, errorCode:3".
     */
    public AdStatusCode appendAdmobErrorCode(int errorCode) {
        return appendExtraMsg("errorCode:" + errorCode);
    }

    public AdStatusCode appendExtraThrowable(Throwable throwable) {
        // String.valueOf turns a null throwable into the text "null" instead of failing.
        return appendExtraMsg(String.valueOf(throwable));
    }

    @Override
    public String toString() {
        return message;
    }
}
