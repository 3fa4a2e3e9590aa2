package com.sohu.cyan.android.sdk.exception;

/**
 * Stand-in for the hosted comment service's client: a failed request. The message is read
 * under two names, j and error_msg.
 */
public class CyanException extends Exception {

    public int error_code;
    public String error_msg;
    public String j;

    public CyanException(int code, String message) {
        super(message);
        error_code = code;
        error_msg = message;
        j = message;
    }
}
