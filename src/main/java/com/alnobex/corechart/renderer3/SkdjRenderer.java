package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.MovingAverageDataSet;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Five-day time-share chart (type 203): the price line and its day average, broken at each day's
 * first entry, dashed lines between the days and each day's date under the price band.
 */
public class SkdjRenderer extends ChartRenderer {

    protected CandleChart chart;

    /** dates of the days shown, oldest first */
    private String[] dates = new String[0];

    private Path pricePath;
    private Path averagePath;

    public SkdjRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(animationPhase, viewPortHandler, type);
        this.chart = chart;
    }

    /**
     * Sets the day labels, joined with "|", e.g. "06-01|06-02|06-03".
     */
    public void setDates(String joined) {
        if (joined == null || joined.length() == 0) {
            dates = new String[0];
        } else {
            dates = joined.split("\\|");
        }
    }

    @Override
    public void initBuffers() {
        pricePath = new Path();
        averagePath = new Path();
    }

    @Override
    public void drawData(Canvas c) {
        if (chart.getCandleData() == null) {
            return;
        }
        if (pricePath == null) {
            initBuffers();
        }
        CandleDataSet set = chart.getCandleData().getDataSet();
        List<CandleEntry> entries = set.getEntries();
        List<DataPoint> points = chart.getCandleData().getEntries();
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        float[] pt = new float[2];
        int count = Math.min(entries.size() - set.visibleOffset, points.size());
        for (int i = 0; i < count; i++) {
            CandleEntry e = entries.get(i);
            boolean dayStart = i == 0 || entries.get(i - 1).getDayStartIndex() != e.getDayStartIndex();
            pt[0] = points.get(i).value;
            pt[1] = e.getClose() * animationPhase.getPhaseY();
            trans.toPixelsForMode(pt, 403);
            if (dayStart) {
                pricePath.moveTo(pt[0], pt[1]);
            } else {
                pricePath.lineTo(pt[0], pt[1]);
            }
            if (e.getMainEntry() instanceof MovingAverageDataSet) {
                pt[0] = points.get(i).value;
                pt[1] = ((MovingAverageDataSet) e.getMainEntry()).getDisplayValue() * animationPhase.getPhaseY();
                trans.toPixelsForMode(pt, 403);
                if (dayStart) {
                    averagePath.moveTo(pt[0], pt[1]);
                } else {
                    averagePath.lineTo(pt[0], pt[1]);
                }
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        linePaint.setColor(set.lineColor);
        c.drawPath(pricePath, linePaint);
        linePaint.setColor(set.getFillColor());
        c.drawPath(averagePath, linePaint);
        pricePath.reset();
        averagePath.reset();
    }

    @Override
    public void drawHighlighted(Canvas c, Sample[] indices) {
        if (indices == null || indices.length == 0 || chart.getCandleData() == null) {
            return;
        }
        CandleDataSet set = chart.getCandleData().getDataSet();
        int index = indices[0].getIndex();
        List<DataPoint> points = chart.getCandleData().getEntries();
        CandleEntry e = set.getEntryForXIndex(index);
        if (e == null || index < 0 || index >= points.size()) {
            return;
        }
        float[] pt = new float[]{points.get(index).value, e.getClose()};
        chart.getTransformer(YAxis.AxisDependency.LEFT).toPixelsForMode(pt, 403);
        highlightPaint.setColor(set.getHighlightIndex());
        drawDashedLine(c, pt[0], chart.getContentRect().top, pt[0], chart.getContentRect().bottom * set.barSpace, highlightPaint);
        drawDashedLine(c, chart.getContentRect().left, pt[1], chart.getContentRect().right, pt[1], highlightPaint);
    }

    /**
     * Dashed lines between the days and the dates under them; the candle renderer calls this for
     * its sub layer on every frame.
     */
    @Override
    public void drawGridLines(Canvas c) {
        drawDates(c);
        if (chart.getCandleData() == null || dates.length < 2) {
            return;
        }
        CandleDataSet set = chart.getCandleData().getDataSet();
        float left = chart.getContentRect().left;
        float width = chart.getContentRect().width() / dates.length;
        highlightPaint.setColor(set.gridColor != 0 ? set.gridColor : android.graphics.Color.LTGRAY);
        for (int i = 1; i < dates.length; i++) {
            float x = left + width * i;
            drawDashedLine(c, x, chart.getContentRect().top, x, chart.getContentRect().bottom * set.barSpace, highlightPaint);
        }
    }

    @Override
    public void drawExtraLayers(Canvas c) {
        drawDates(c);
    }

    /**
     * Each day's date, centred under its share of the band.
     */
    private void drawDates(Canvas c) {
        if (chart.getCandleData() == null || dates.length == 0) {
            return;
        }
        CandleDataSet set = chart.getCandleData().getDataSet();
        textPaint.setTextSize(Utils2.dpToPx(10f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(set.titleColor);
        float width = chart.getContentRect().width() / dates.length;
        float y = chart.getContentRect().bottom * set.barSpace + Utils2.calcTextHeight(textPaint, "0") + Utils2.dpToPx(2f);
        for (int i = 0; i < dates.length; i++) {
            c.drawText(dates[i], chart.getContentRect().left + width * (i + 0.5f), y, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
