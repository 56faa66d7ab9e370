/*
 * Holds one public int, code, set through the constructor.
 */
package org.veltarel.finance.spdb.event;

public class CodeEvent {

    public int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}
