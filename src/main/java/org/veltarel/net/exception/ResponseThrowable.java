package org.veltarel.net.exception;

/**
 * A failed request as the listeners see it: a code (the server status, an HTTP status or a local
 * 7000-7006 code) and a message to show.
 */
public class ResponseThrowable extends Exception {

    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    @Override
    public String toString() {
        return "ResponseThrowable{code=" + code + ", message=" + message + "}";
    }
}
