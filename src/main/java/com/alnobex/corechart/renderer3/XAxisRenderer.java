package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.interfaces.AxisScale;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws the x-axis: the labels of every labelCount-th visible data point (or the axis's fixed
 * labels at fixed x values), vertical grid lines at them and the axis line under the price band.
 * The labels sit in the gap below the price band (scaleFactor of the content height), or under
 * the content when the band fills it.
 */
public class XAxisRenderer extends BaseAxisRenderer {

    protected XAxis axis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, MatrixHelper trans) {
        super(viewPortHandler, trans);
        this.axis = xAxis;
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(Utils2.dpToPx(10f));
    }

    /**
     * Takes the visible range; the first index is aligned to the label spacing so labels stay on
     * the same entries while scrolling.
     */
    public void computeAxis(AxisScale scale, int labelCount) {
        applyGranularity(scale, Math.max(labelCount, 1));
    }

    /**
     * Takes the data points as the axis values and measures the widest label.
     */
    public void computeAxisValues(float xMin, List<DataPoint> points) {
        axis.setEntries(points);
        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setTextSize(axis.getTextSize());
        float width = 1f;
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                String label = points.get(i).label;
                if (label != null) {
                    width = Math.max(width, labelPaint.measureText(label));
                }
            }
        }
        axis.maxLabelWidth = width;
        axis.labelHeight = Utils2.calcTextHeight(labelPaint, "Q");
    }

    /** y of the bottom of the price band */
    protected float bandBottom() {
        float factor = axis.scaleFactor > 0f && axis.scaleFactor < 1f ? axis.scaleFactor : 1f;
        return viewPortHandler.contentBottom() * factor;
    }

    /** baseline of the labels */
    protected float labelBaseline() {
        float bottom = bandBottom();
        if (bottom >= viewPortHandler.contentBottom()) {
            return viewPortHandler.contentBottom() + axis.labelHeight + Utils2.dpToPx(2f) + axis.getLabelYOffset();
        }
        // centred in the gap under the band (6% of the content bottom, less if the band is higher)
        float gap = Math.min(viewPortHandler.contentBottom() * 0.06f, viewPortHandler.contentBottom() - bottom);
        return bottom + (gap + axis.labelHeight) / 2f + axis.getLabelYOffset();
    }

    public void renderLabels(Canvas c) {
        if (!axis.isEnabled() || !axis.isDrawLabels())
            return;
        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setTextSize(axis.getTextSize());
        labelPaint.setColor(axis.getTextColor());
        drawXLabels(c, labelBaseline());
    }

    /**
     * Draws the labels at the given baseline; the first is kept inside the left edge and the last
     * inside the right edge.
     */
    protected void drawXLabels(Canvas c, float baseY) {
        float[] xs = labelPositions();
        String[] texts = labelTexts();
        for (int i = 0; i < xs.length; i++) {
            String text = texts[i];
            if (text == null)
                continue;
            float x = xs[i];
            float half = labelPaint.measureText(text) / 2f;
            if (x - half < viewPortHandler.contentLeft()) {
                x = viewPortHandler.contentLeft() + half;
            }
            if (x + half > viewPortHandler.contentRight()) {
                x = viewPortHandler.contentRight() - half;
            }
            labelPaint.setTextAlign(Paint.Align.CENTER);
            c.drawText(text, x, baseY, labelPaint);
        }
    }

    /**
     * True where the axis draws its fixed labels at their fixed x values: with labels enabled, and
     * in the calendar chart (210), whose x range comes from its points but whose labels are the
     * oldest and the newest date at the two ends.
     */
    protected boolean fixedLabels() {
        return (axis.labelsEnabled || axis.mode == 210) && axis.xLabels.length > 0;
    }

    /** pixel x of the labels to draw */
    protected float[] labelPositions() {
        if (fixedLabels()) {
            int n = Math.min(axis.xLabels.length, axis.xValues.length / 2);
            float[] pts = new float[n * 2];
            for (int i = 0; i < n; i++) {
                pts[i * 2] = axis.xValues[i * 2];
            }
            transformer.toPixels(pts);
            float[] xs = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = pts[i * 2];
            }
            return xs;
        }
        List<DataPoint> points = axis.getEntries();
        int step = Math.max(axis.labelCount, 1);
        int count = 0;
        for (int i = minIndex; i <= maxIndex && i < points.size(); i += step) {
            count++;
        }
        float[] pts = new float[count * 2];
        int k = 0;
        for (int i = minIndex; i <= maxIndex && i < points.size(); i += step) {
            pts[k * 2] = points.get(i).value;
            k++;
        }
        transformer.toPixels(pts);
        float[] xs = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = pts[i * 2];
        }
        return xs;
    }

    /** texts of the labels, in the order of labelPositions */
    protected String[] labelTexts() {
        if (fixedLabels()) {
            int n = Math.min(axis.xLabels.length, axis.xValues.length / 2);
            String[] texts = new String[n];
            System.arraycopy(axis.xLabels, 0, texts, 0, n);
            return texts;
        }
        List<DataPoint> points = axis.getEntries();
        int step = Math.max(axis.labelCount, 1);
        int count = 0;
        for (int i = minIndex; i <= maxIndex && i < points.size(); i += step) {
            count++;
        }
        String[] texts = new String[count];
        int k = 0;
        for (int i = minIndex; i <= maxIndex && i < points.size(); i += step) {
            texts[k++] = points.get(i).label;
        }
        return texts;
    }

    /**
     * Vertical lines at the labels, over the price band.
     */
    public void renderGridLines(Canvas c) {
        if (!axis.isDrawGridLines() || !axis.isEnabled())
            return;
        gridPaint.setColor(axis.getGridColor());
        gridPaint.setStrokeWidth(axis.getGridLineWidth());
        gridPaint.setPathEffect(axis.getGridDashPathEffect());
        Path path = new Path();
        float[] xs = labelPositions();
        for (float x : xs) {
            path.moveTo(x, viewPortHandler.contentTop());
            path.lineTo(x, bandBottom());
            c.drawPath(path, gridPaint);
            path.reset();
        }
    }

    /**
     * The axis line along the bottom of the price band.
     */
    public void renderAxisLine(Canvas c) {
        if (!axis.isDrawAxisLine() || !axis.isEnabled())
            return;
        axisLinePaint.setColor(axis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(axis.getAxisLineWidth());
        float y = bandBottom();
        c.drawLine(viewPortHandler.contentLeft(), y, viewPortHandler.contentRight(), y, axisLinePaint);
    }

    /**
     * Marks the first and last x value of the fixed labels (session start and end) with a line
     * over the price band.
     */
    public void renderLimitLines(Canvas c) {
        if (!axis.labelsEnabled || axis.xValues.length < 2)
            return;
        float[] pts = new float[]{axis.xValues[0], 0f, axis.xValues[axis.xValues.length - 2], 0f};
        transformer.toPixels(pts);
        limitLinePaint.setColor(axis.getGridColor());
        limitLinePaint.setStrokeWidth(axis.getGridLineWidth());
        c.drawLine(pts[0], viewPortHandler.contentTop(), pts[0], bandBottom(), limitLinePaint);
        c.drawLine(pts[2], viewPortHandler.contentTop(), pts[2], bandBottom(), limitLinePaint);
    }
}
