/*
 * Mutable record for one item. The text fields default to "---" or an empty string and the effects
 * list starts empty, so only labels is null until a caller assigns something.
 */
package com.alnobex.corechart.utils;

import java.util.ArrayList;

public class ChartItem {
    public String changeText = "---";
    public ArrayList<CalendarEffect> effects = new ArrayList<>();
    public String extraText = "";
    public int index;
    public int level;
    public String[] labels;
    public String priceText = "---";
    public String suffix = "";
    public String dateText = "---";

    public ChartItem() {
    }
}
