package org.veltarel.finance.event;

/**
 * 持有单个item
 */

public class TypedItem {

    /**
     * type defaults to zero, while name and value start as null.
     */
    public int type = 0;
    public String name;
    public String value;
    // Verification-code results: code is the code received (type 1), message the error (type 2).
    public String code;
    public String message;
}
