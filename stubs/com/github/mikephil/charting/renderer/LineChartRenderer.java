// Stand-in for the chart fork's line renderer settings.
package com.github.mikephil.charting.renderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time of x = 0, from which the highlighted x (in minutes) is shown as a time of day.
 */
public class LineChartRenderer {

    private long startTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /** The time of day of an x value counted in minutes from the start time. */
    public String formatHighlightX(float x) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(startTime + (long) x * 60000L));
    }
}
