/*
 * Holds a public label string that starts empty rather than null.
 */
package org.veltarel.finance.event;

/**
 * 持有标签
 */

public class LabelHolder {

    public String label = "";
}
