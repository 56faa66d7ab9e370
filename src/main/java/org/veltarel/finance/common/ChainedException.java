package org.veltarel.finance.common;

/**
 * An exception that carries the one that caused it (a failed network read, for example).
 */
public class ChainedException extends Exception {

    public ChainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
