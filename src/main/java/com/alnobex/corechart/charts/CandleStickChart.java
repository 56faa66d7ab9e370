package com.alnobex.corechart.charts;

public class CandleStickChart extends BarLineChartBase<com.alnobex.corechart.data.CandleData> implements com.alnobex.corechart.interfaces.CandleChart {
    public CandleStickChart(android.content.Context c) { super(c); }
    public CandleStickChart(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public CandleStickChart(android.content.Context c, android.util.AttributeSet a, int s) { super(c, a, s); }
}
