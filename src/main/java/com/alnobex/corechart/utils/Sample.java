/*
 * Pairs an integer index with a float value. isSameAs compares both fields.
 */
package com.alnobex.corechart.utils;

public class Sample {
    private int index;
    private float value;

    public float getValue() {
        return value;
    }

    public Sample(int index, float value) {
        this.index = index;
        this.value = value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * A null argument gives false. The float test uses ==, so a NaN value never matches, and 0.0
     * matches -0.0.
     */
    public boolean isSameAs(Sample newSpot) {
        if (newSpot == null) {
            return false;
        }

        if (index == newSpot.index
                && value == newSpot.value) {
            return true;
        }

        return false;
    }
}
