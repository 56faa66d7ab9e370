/*
 * Holds a public text string; the constructor replaces its empty default.
 */
package org.veltarel.finance.event;

/**
 * 持有文本
 */

public class TextHolder {

    public String text = "";

    public TextHolder(String text) {
        this.text = text;
    }
}
