// Stand-in for MPAndroidChart's ChartTouchListener: the kinds of gesture a chart reports.
package com.github.mikephil.charting.listener;

public class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
