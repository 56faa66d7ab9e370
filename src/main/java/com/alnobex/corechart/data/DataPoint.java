/*
 * One x-axis point: a label, a float value and a timestamp, all public and mutable.
 */
package com.alnobex.corechart.data;

public class DataPoint {
    public String label;
    public float value;
    public long timestamp;

    public DataPoint(String label, float value, long timestamp) {
        this.label = label;
        this.value = value;
        this.timestamp = timestamp;
    }
}
