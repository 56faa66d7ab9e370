package org.ellalix.widget;

/**
 * 字符串范围
 */
public class TextRange {

    public int startIndex;

    /**
     * Nothing enforces the order of the start and end indexes.
     */
    public int endIndex;

    public TextRange() {
    }

    /**
     * Defaults to an empty string instead of null.
     */
    public String text = "";
}
