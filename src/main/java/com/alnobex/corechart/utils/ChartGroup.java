/*
 * Mutable record for one group: a list of ChartItem entries, a timestamp, an integer type and a
 * float array that starts as null.
 */
package com.alnobex.corechart.utils;

import java.util.ArrayList;

public class ChartGroup {
    public ArrayList<ChartItem> items = new ArrayList<>();
    public long timestamp;
    public int type;
    public float[] values;

    public ChartGroup() {
    }
}
