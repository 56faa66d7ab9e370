/*
 * Line-chart data point that adds a time string, null until setTime is called, to the value and x
 * index held by GCommonEntry.
 */
package com.alnobex.corechart.baseEntry;

import com.alnobex.corechart.data.GCommonEntry;

/**
 * 折线图的数据点，带时间
 */
public class DataLineEntry extends GCommonEntry{
    public String time;

    public DataLineEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
