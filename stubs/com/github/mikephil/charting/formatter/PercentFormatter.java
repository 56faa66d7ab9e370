// Stand-in for MPAndroidChart's percent formatter: a fraction shown as a percentage with two decimals (0.0123 -> 1.23%).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

public class PercentFormatter implements IValueFormatter, IAxisValueFormatter {

    private String format(float value) {
        return String.format(Locale.US, "%.2f%%", value * 100f);
    }

    @Override
    public String getFormattedValue(float value, Entry entry) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }
}
