/*
 * Mutable holder that pairs an integer effect code with a description string, which defaults to
 * empty.
 */
package com.alnobex.corechart.utils;

public class CalendarEffect {
    public int effect;
    public String desc = "";

    public CalendarEffect() {
    }
}
