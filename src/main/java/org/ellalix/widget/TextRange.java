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

    /**
     * As a tab item: 0 plain, 1 red dot, 2 and 3 the other markers the tab bar draws.
     */
    public int state;

    /**
     * As a tab item: an icon drawn in place of the text when not 0.
     */
    public int iconResId;

    /**
     * As a tab item: its kind, as its user numbers them (e.g. 1 for the live news tab).
     */
    public int type;

    /**
     * As a tab item: whether it is the selected one.
     */
    public boolean selected;
}
