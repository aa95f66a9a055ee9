/*
 * Error reported by the server in the response envelope: its code and message travel to
 * ExceptionHandler, which toasts the message and handles the not-logged-in code.
 */
package com.brabevex.http;

public class ApiException extends Exception {
    private final int errcode;
    private final String errmsg;

    public ApiException(int code, String msg) {
        super(msg);
        this.errcode = code;
        this.errmsg = msg;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
