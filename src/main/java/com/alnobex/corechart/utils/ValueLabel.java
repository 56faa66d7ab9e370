/*
 * Mutable pair of a display label and its float value.
 */
package com.alnobex.corechart.utils;

public class ValueLabel {
    public String label;
    public float value;

    public ValueLabel(String label, float value) {
        this.label = label;
        this.value = value;
    }
}
