/*
 * Pairs a string value with a long timestamp, both set once in the constructor.
 */
package com.veltarel.calendar.model;

public class TimedValue {
    public String value;
    public long timestamp;

    public TimedValue(String value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

}
