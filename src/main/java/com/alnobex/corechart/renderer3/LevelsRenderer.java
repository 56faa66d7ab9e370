/*
 * Draws up to seven horizontal price levels from the data set's valuesList, each with a text
 * label, in the upper part of the content area. drawData passes the list to drawLevels, which
 * fills a VerticalLineBuffer and converts it with the left-axis transformer. For each level it
 * then draws the label just above its line, a solid line for index 3 and dashed lines for the
 * others. Drawing is clipped to a rectangle fixed at construction that reaches 73% of the content
 * bottom, and initBuffers must run before drawData because the buffer is created there.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alnobex.corechart.renderer.VerticalLineBuffer;
import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;

import java.util.List;

public class LevelsRenderer extends ChartRenderer {
    protected com.alnobex.corechart.interfaces.CandleChart chart;
    /**
     * Reused by drawDashedLine and reset on every call.
     */
    private Path path;
    private Paint textPaint;
    private Paint strokePaint;
    private float labelOffset;
    private float labelPadding;
    /**
     * Left and top stay 0, so the clip starts at the view origin. Its right and bottom are set
     * only in the constructor, from the content rect as it was then.
     */
    private RectF clipRect;

    private VerticalLineBuffer buffer;

    /**
     * Order matches valuesList: the pressure levels 0-2 use pressureColor, the pivot 3 is the solid
     * line in resistanceColor (the core colour), the support levels 4-6 use supportColor.
     */
    private String[] labels = new String[]{"第三压力", "第二压力", "第一压力", "轴心点", "第一支撑", "第二支撑", "第三支撑"};

    public LevelsRenderer(com.alnobex.corechart.interfaces.CandleChart chart, com.alnobex.corechart.animation.AnimationPhase animationPhase,
                          com.alnobex.corechart.utils.ViewPortHandler viewPortHandler, int startXIndex) {
        super(animationPhase, viewPortHandler, startXIndex);
        this.chart = chart;
        this.path = new Path();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        labelPadding = Utils2.dpToPx(4);
        labelOffset = Utils2.dpToPx(2);

        clipRect = new RectF();
        clipRect.right = chart.getContentRect().right;
        clipRect.bottom = chart.getContentRect().bottom * 0.73f;
    }

    @Override
    public void initBuffers() {
        // drawLevels reads y values at positions 1, 3, …, 13, which is why the size is 14.
        buffer = new VerticalLineBuffer(14);
    }

    @Override
    public void drawData(Canvas c) {

        CandleDataSet dataSet = chart.getCandleData().getDataSet();

        // A null list means no levels are set, so nothing is drawn.
        if (dataSet == null || dataSet.valuesList == null) return;

        drawLevels(c, dataSet);
    }

    @Override
    public void drawHighlighted(Canvas c, Sample[] highlights) {

    }
    private void drawLevels(Canvas c, CandleDataSet dataSet) {
        // The saved count lets restoreToCount remove the clip once all levels are drawn.
        int save = c.save();
        c.clipRect(clipRect);

        List<Float> levels = dataSet.valuesList;

        buffer.reset();
        buffer.fillBuffer(levels);
        // Level values are converted in place, and only the y entries at odd positions are read
        // below.
        chart.getTransformer(AxisDependency.LEFT).toPixelsForMode(buffer.buffer, 401);

        textPaint.setTextSize(Utils2.dpToPx(8));
        // Exactly seven levels are read, so valuesList must hold at least seven items.
        for (int i = 0; i < 7; i++) {
            // Float.MIN_VALUE marks an absent level; both its label and its line are skipped.
            if (levels.get(i) == Float.MIN_VALUE) continue;

            int color;
            if (i == 0 || i == 1 || i == 2) {
                color = dataSet.pressureColor;
            } else if (i == 3) {
                color = dataSet.resistanceColor;
            } else {
                color = dataSet.supportColor;
            }
            textPaint.setColor(color);
            strokePaint.setColor(color);

            // The text is the label, a colon, and the value formatted to the data set's
            // decimalDigits.
            String text = labels[i] + ':' + Utils2.formatNumber(levels.get(i), dataSet.decimalDigits);
            c.drawText(text, chart.getContentRect().left + labelPadding, buffer.buffer[i * 2 + 1] - labelOffset, textPaint);

            if (i == 3) {
                // Earlier levels leave the dash effect on strokePaint, so it is cleared here to
                // get a solid pivot line.
                strokePaint.setPathEffect(null);
                c.drawLine(chart.getContentRect().left, buffer.buffer[i * 2 + 1], chart.getContentRect().right, buffer.buffer[i * 2 + 1], strokePaint);
            } else {
                drawDashedLine(c, chart.getContentRect().left, buffer.buffer[i * 2 + 1], chart.getContentRect().right, buffer.buffer[i * 2 + 1], strokePaint);
            }
        }

        c.restoreToCount(save);
    }

    /**
     * Sets the dash effect and a stroke width of a quarter of 2dp on the given paint, and both
     * stay on it for later draws.
     */
    public void drawDashedLine(Canvas canvas, float x, float y, float x2, float y2, Paint linePaint) {
        path.reset();
        path.moveTo(x, y);
        path.lineTo(x2, y2);
        float dashHeight = Utils2.dpToPx(2);
        linePaint.setPathEffect(new DashPathEffect(new float[]{dashHeight,dashHeight,dashHeight,dashHeight}, 1));
        linePaint.setStrokeWidth(dashHeight / 4f);
        canvas.drawPath(path, linePaint);
    }

    @Override
    public void drawGridLines(Canvas c) {

    }

    @Override
    public void drawExtraLayers(Canvas c) {

    }
}
