/*
 * Formats chart x-axis values as HH:mm clock times, reading each value as minutes after a base
 * time in milliseconds.
 */
package org.veltarel.finance.active.markets;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;

public class TimeAxisFormatter  implements IAxisValueFormatter {

    private long baseTime;

    private SimpleDateFormat timeFormat;

    public TimeAxisFormatter(){
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    public void setBaseTime(long baseTime){
        this.baseTime = baseTime;
    }

    @Override
    public String getFormattedValue(float time, AxisBase axis) {
        // Minutes become milliseconds: 90 becomes 90 × 60000 = 5,400,000 ms, 1.5 hours after the
        // base time.
        long now = (long) (time * 60000.0F);
        long date = baseTime + now;
        return timeFormat.format(date);
    }
}
