/*
 * Holds a checked exception type that keeps a detail message together with the Throwable that
 * caused it.
 */
package org.veltarel.finance.common;

public class ApiErrors {

    /**
     * 有原因的异常
     */
    public static class ChainedException extends Exception {

        private static final long serialVersionUID = 1L;

        public ChainedException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
