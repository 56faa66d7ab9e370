/*
 * Mutable holder for one axis entry: main and secondary text, a min/max value range and a selected
 * flag.
 */
package com.alnobex.corechart.utils;

public class AxisValue {
    public String text = "";
    public String subText = "";

    public double minValue;
    public double maxValue;

    public boolean selected;
}
