/*
 * Wraps a single text string to be shared.
 */
package com.veltarel.publish.share;

public class ShareText {
    public String text;

    public ShareText(String text) {
        this.text = text;
    }
}
