/*
 * Chart entry with a value and x index plus two string arrays of marks, stored together by
 * setMark; @Expose lets Gson include both arrays when it filters by exposure.
 */
package com.alnobex.corechart.data;

import com.google.gson.annotations.Expose;

public class GCommonEntry extends Entry {

    @Expose
    private String[] markValue;
    @Expose
    private String[] markDesc;

    public GCommonEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public void setMark(String[] mark_value, String[] mark_desc) {
        this.markValue = mark_value;
        this.markDesc = mark_desc;
    }

    public String[] getMarkValue() {
        return markValue;
    }

    public String[] getMarkDesc() {
        return markDesc;
    }
}
