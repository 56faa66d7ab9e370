package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartColors;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Base of the renderers a candle renderer draws with: the main (price overlay), aux (time-share
 * line) and sub (indicator pane) layers. The type is the indicator or chart type it was created
 * for; paint, transformer and the visible range are handed on by the candle renderer.
 */
public abstract class ChartRenderer extends ChartDataRenderer {

    /** indicator or chart type this renderer was created for */
    protected int type;

    /** paint for legends and values */
    protected Paint textPaint;

    /** paint for indicator lines */
    protected Paint linePaint;

    /** left padding of the legend and the gap between its items, in pixels */
    protected float labelOffset;
    protected float labelSpacing;

    public ChartRenderer(AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(animationPhase, viewPortHandler);
        this.type = type;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils2.dpToPx(10f));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils2.dpToPx(1f));
        linePaint.setColor(Color.rgb(255, 187, 115));

        labelOffset = Utils2.dpToPx(5f);
        labelSpacing = Utils2.dpToPx(8f);
    }

    /**
     * Values of one entry for the lines of an indicator pane; null when the entry has none.
     */
    protected interface LineValues {
        float[] valuesAt(CandleEntry e);
    }

    /** default colours of indicator lines 1, 2 and 3 */
    protected static final int[] LINE_COLORS = new int[]{
            ChartColors.YELLOW_COLOR, ChartColors.BLUE_COLOR, Color.rgb(216, 0, 255)};

    /**
     * Positions (not x indexes) of the first and the last-plus-one entry to draw: the visible
     * range without the trailing placeholder entries.
     */
    protected int[] visibleRange(CandleDataSet set) {
        java.util.List<CandleEntry> entries = set.getEntries();
        int from = Math.max(set.indexOf(set.getEntryForXIndex(lowestXIndex)), 0);
        int to = Math.min(set.indexOf(set.getEntryForXIndex(highestXIndex)) + 1, entries.size());
        if (to > entries.size() - set.visibleOffset) {
            to = entries.size() - set.visibleOffset;
        }
        return new int[]{from, Math.max(to, from)};
    }

    /**
     * Draws one polyline per value of the entries in the visible range, with x the entry's x
     * index and y its value, mapped with the given axis and transformer mode (402 is the lower
     * indicator pane, 401 the price band). A NaN value breaks the line.
     */
    protected void drawLines(Canvas c, CandleChart chart, CandleDataSet set, LineValues src, int lineCount,
                             int[] colors, YAxis.AxisDependency axis, int mode) {
        MatrixHelper trans = chart.getTransformer(axis);
        int[] range = visibleRange(set);
        java.util.List<CandleEntry> entries = set.getEntries();
        float phaseY = animationPhase.getPhaseY();
        for (int line = 0; line < lineCount; line++) {
            Path path = new Path();
            boolean started = false;
            float[] pt = new float[2];
            for (int i = range[0]; i < range[1]; i++) {
                CandleEntry e = entries.get(i);
                float[] v = src.valuesAt(e);
                if (v == null || v.length <= line || Float.isNaN(v[line])) {
                    started = false;
                    continue;
                }
                pt[0] = e.getXIndex();
                pt[1] = v[line] * phaseY;
                trans.toPixelsForMode(pt, mode);
                if (!started) {
                    path.moveTo(pt[0], pt[1]);
                    started = true;
                } else {
                    path.lineTo(pt[0], pt[1]);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(null);
            linePaint.setColor(colors[line % colors.length]);
            c.drawPath(path, linePaint);
        }
    }

    /**
     * Baseline of the legend of the lower indicator pane: just under the pane's top, which lies
     * 6% of the content below the price band.
     */
    protected float paneLegendY(CandleChart chart, CandleDataSet set) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float h = (float) Math.ceil(fm.descent - fm.top);
        return chart.getContentRect().bottom * (set.barSpace + 0.06f) + h / 2f + Utils2.dpToPx(2f);
    }

    /**
     * Draws a legend: the title, then each text in its colour, from the content's left edge.
     */
    protected void drawLegend(Canvas c, CandleChart chart, float y, String title, int titleColor,
                              String[] texts, int[] colors) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils2.dpToPx(10f));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float x = chart.getContentRect().left + labelOffset;
        textPaint.setColor(titleColor);
        c.drawText(title, x, y, textPaint);
        x += textPaint.measureText(title) + labelSpacing;
        for (int i = 0; i < texts.length; i++) {
            textPaint.setColor(colors[i % colors.length]);
            c.drawText(texts[i], x, y, textPaint);
            x += textPaint.measureText(texts[i]) + labelSpacing;
        }
    }

    /**
     * Decimals of the values shown: the data set's, else the chart's default plus one.
     */
    protected int valueDigits(CandleChart chart, CandleDataSet set) {
        return set.decimalDigits == -1 ? chart.getDefaultValueFormatter().getDigits() + 1 : set.decimalDigits;
    }

    /**
     * Dashed lines at the top, middle and bottom of the lower indicator pane.
     */
    protected void drawPaneGrid(Canvas c, CandleChart chart, CandleDataSet set) {
        float bottom = chart.getContentRect().bottom;
        float top = bottom * (set.barSpace + 0.06f);
        if (top >= bottom) {
            return;
        }
        float[] ys = new float[]{top, (top + bottom) / 2f, bottom};
        highlightPaint.setColor(set.gridColor != 0 ? set.gridColor : Color.LTGRAY);
        highlightPaint.setStrokeWidth(1f);
        for (float y : ys) {
            drawDashedLine(c, chart.getContentRect().left, y, chart.getContentRect().right, y, highlightPaint);
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Shrinks the text paint from 10 dp, a pixel at a time down to 6 dp, until the text fits the
     * given width.
     */
    protected void adjustTextSize(float width, String text) {
        float size = Utils2.dpToPx(10f);
        float minSize = Utils2.dpToPx(6f);
        textPaint.setTextSize(size);
        while (size > minSize && textPaint.measureText(text) > width) {
            size -= 1f;
            textPaint.setTextSize(size);
        }
    }

    /**
     * Draws a line in the given colour with the data set's line width, dashed 3 dp on and 3 dp
     * off when asked.
     */
    public static void drawLine(Canvas c, int color, float x1, float y1, float x2, float y2,
                                CandleDataSet dataSet, boolean dashed) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        p.setStrokeWidth(dataSet != null && dataSet.getLineWidth() > 0 ? dataSet.getLineWidth() : 1f);
        if (dashed) {
            float dash = Utils2.dpToPx(3f);
            p.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        }
        android.graphics.Path path = new android.graphics.Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        c.drawPath(path, p);
    }
}
