// Stand-in for the chart fork's overlay views (guide lines, last-value flash) that redraw whenever the chart does.
package com.github.mikephil.charting.components;

public interface ChartOverlay {

    void onChartUpdated();
}
