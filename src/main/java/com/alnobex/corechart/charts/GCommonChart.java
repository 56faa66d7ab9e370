package com.alnobex.corechart.charts;

public class GCommonChart extends BarLineChartBase<com.alnobex.corechart.data.CombinedData> {
    public GCommonChart(android.content.Context c) { super(c); }
    public GCommonChart(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public GCommonChart(android.content.Context c, android.util.AttributeSet a, int s) { super(c, a, s); }
}
