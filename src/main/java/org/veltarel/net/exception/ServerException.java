package org.veltarel.net.exception;

/**
 * A reply whose status is not a success, or a transport failure with its status code.
 */
public class ServerException extends RuntimeException {

    public int code;
    public String message;

    public ServerException(String message, int code) {
        super(message);
        this.message = message;
        this.code = code;
    }
}
