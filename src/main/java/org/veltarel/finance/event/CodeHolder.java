/*
 * Mutable holder for a single public int code, set by its constructor.
 */
package org.veltarel.finance.event;

/**
 * 持有code
 */

public class CodeHolder {

    public int code;

    public CodeHolder(int code) {
        this.code = code;
    }
}
