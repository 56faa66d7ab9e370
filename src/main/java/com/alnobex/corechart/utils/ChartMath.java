/*
 * Blends a previous weight with a new value, using the factor 2/(count+1).
 */
package com.alnobex.corechart.utils;

public class ChartMath {
    /**
     * Equals ((count-1)*weight + 2*value)/(count+1). For example, weight 10, value 13 and count 12
     * give 136/13, about 10.46, while count -1 divides by zero.
     */
    public static float weightedAverage(float weight, float value, int count) {
        return (((float) (count - 1)) * weight) / ((float) (count + 1)) + (2.0f * value) / ((float) (count + 1));
    }
}
