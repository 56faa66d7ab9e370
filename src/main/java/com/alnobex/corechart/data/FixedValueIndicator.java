/*
 * Indicator holding one constant value given at construction; fillValues does nothing, so getValue
 * returns that value whatever candles are passed.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class FixedValueIndicator extends ValueDataSet {

    public float getValue() {
        return value;
    }

    private float value;

    public FixedValueIndicator(float value, int count) {
        super(count);
        this.value = value;
    }

    @Override
    public void fillValues(List<CandleEntry> candleDataSet) {

    }
}
