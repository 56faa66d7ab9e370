/*
 * Draws the crosshair for touched candles. For each highlight it clamps the x index into the
 * visible window and writes it back into the highlight. It then maps a vertical line at that
 * entry's value and a horizontal line at the highlight's y through the right-axis transformer, and
 * draws a price tag at one edge of the content area. Vertical lines run from 78% of the content
 * bottom down to the bottom, and the horizontal line is hidden when its y lies above that band's
 * top plus 2dp. drawData and drawGridLines draw nothing, and the tag reuses the base class's
 * shared paint.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.utils.Utils2;

import java.util.List;

public abstract class HighlightRenderer extends ChartRenderer {

    /**
     * Supplies the visible index range, the content rectangle, the transformers and the data. It
     * is cast to CandleStickChart when entries are read, so it must be one.
     */
    protected com.alnobex.corechart.interfaces.CandleChart chart;

    /**
     * Stroke paint for the dashed crosshair lines; drawHighlighted overwrites the colour and width
     * set in the constructor from the data set on every highlight.
     */
    protected Paint linePaint;

    public HighlightRenderer(com.alnobex.corechart.interfaces.CandleChart candleStickChart, com.alnobex.corechart.animation.AnimationPhase animationPhase, com.alnobex.corechart.utils.ViewPortHandler viewPortHandler, int startXIndex) {
        super(animationPhase, viewPortHandler, startXIndex);
        this.chart = candleStickChart;
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(2f);
        linePaint.setColor(Color.rgb(255,187,115));
    }

    @Override
    public void drawData(Canvas c) {

    }

    @Override
    public void drawHighlighted(Canvas c, com.alnobex.corechart.utils.Sample[] highlights) {
        for (int i = 0; i < highlights.length; i++) {
            int xIndex = highlights[i].getIndex();

            // Midpoint of the visible window, taken before clamping. For example, a visible range
            // of 20..60 gives 40, and any index below 40 puts the tag on the right edge.
            int xBoundary = (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2;

            // clamp the index to the visible range
            if(xIndex < chart.getLowestVisibleXIndex()) {
                xIndex = chart.getLowestVisibleXIndex();
            }

            if(xIndex > chart.getHighestVisibleXIndex()) {
                xIndex = chart.getHighestVisibleXIndex();
            }

            // The clamped index is written back, so whoever holds this highlight afterwards sees
            // the adjusted index.
            highlights[i].setIndex(xIndex);

            // draw the highlight lines and the price label
            CandleDataSet dataSet = chart.getCandleData().getDataSet();
            if (dataSet != null && dataSet.isHighlightVisible()) {
                linePaint.setColor(dataSet.getHighlightIndex());
                linePaint.setStrokeWidth(dataSet.getLineWidth());
                chart.getYChartMin();
                chart.getYChartMax();
                List<DataPoint> entries = ((CandleStickChart)chart).getData().getEntries();
                // This returns instead of skipping, so any highlights later in the array are not
                // drawn either.
                if (xIndex >= entries.size()) {
                    return;
                }
                // Four x,y pairs: start and end of the vertical line at the entry's value, then
                // start and end of the horizontal line at the highlight's value. Only the x of the
                // first two pairs is kept from the transform.
                float[] pts = new float[]{
                        entries.get(xIndex).value, chart.getContentRect().bottom * .78f,
                        entries.get(xIndex).value, chart.getContentRect().bottom,
                        chart.getContentRect().left, highlights[i].getValue(),
                        chart.getContentRect().right, highlights[i].getValue()
                };
                // toPixels converts the array in place. The lines below then overwrite the
                // vertical line's y values and the horizontal line's x values with content-rect
                // coordinates.
                chart.getTransformer(com.alnobex.corechart.components.YAxis.AxisDependency.RIGHT).toPixels(pts);
                pts[4] = chart.getContentRect().left;
                pts[6] = chart.getContentRect().right;
                pts[1] = chart.getContentRect().bottom * .78f;
                pts[3] = chart.getContentRect().bottom;

                //修正虚线的纵坐标
                float value = highlights[i].getValue();
                // The highlight's value is used here directly as a pixel y. For example, with
                // bottom 1000 and 2dp equal to 4px, a y of 700 is below 784, so it becomes
                // -Float.MAX_VALUE, which drawHighlightLines treats as hidden.
                if (value < chart.getContentRect().bottom * .78f + Utils2.dpToPx(2)) {
                    value = - Float.MAX_VALUE;
                }
                // A y within 5dp of the bottom is pinned 5dp above it, so the tag box stays inside
                // the content area.
                if (value > chart.getContentRect().bottom - Utils2.dpToPx(5)) {
                    value = chart.getContentRect().bottom - Utils2.dpToPx(5);
                }
                pts[5] = value;
                pts[7] = value;

                // Flags are passed by position: the vertical-indicator flag controls the
                // horizontal line, and the draw-values flag controls the vertical line.
                drawHighlightLines(c, pts, dataSet.isDrawVerticalHighlightIndicator(), dataSet.isDrawValues());
                // draw the label that displays the price of current xLabel
                float[] p = new float[]{0f, highlights[i].getValue() > chart.getContentRect().bottom - Utils2.dpToPx(5) ? chart.getContentRect().bottom - Utils2.dpToPx(5) : highlights[i].getValue()};
                // The same 5dp bottom limit is applied first; fromPixelsForMode then turns the
                // pixel y back into a chart value for the price text.
                chart.getTransformer(com.alnobex.corechart.components.YAxis.AxisDependency.RIGHT).fromPixelsForMode(p, 402);
                // The tag shows the formatter's digit count plus one, with zero as the lowest
                // value.
                int line = chart.getDefaultValueFormatter().getDigits() + 1 >= 0  ? chart.getDefaultValueFormatter().getDigits() + 1 : 0;
                String content = Utils2.formatValue(p[1], line, true);
                paint.setTextSize(Utils2.dpToPx(8));
                float contentWidth = paint.measureText(content);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Half of the rounded-up text height plus 2, cut to a whole number. For example,
                // descent minus top of 11.3 gives (12 + 2) / 2 = 7.
                float contentHeight = (int) ((Math.ceil((fm.descent - fm.top)) + 2)/2);
                float padding = 2;
                padding = Utils2.dpToPx(padding);
                // In the left half of the visible range the label goes to the right edge. The
                // alignment is reset to LEFT afterwards because paint is shared with other
                // drawing.
                if (xIndex < xBoundary) {
                    paint.setColor(chart.getCandleData().getDataSet().getTicks());
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    // The box grows leftwards from the right edge by the text width plus padding
                    // on both sides, and is centred on the horizontal line's y.
                    c.drawRect(chart.getContentRect().right - padding * 2 - contentWidth, pts[5] - contentHeight * 0.5f - padding, chart.getContentRect().right, pts[5] + contentHeight * 0.5f + padding,paint);
                    paint.setColor(chart.getCandleData().getDataSet().valueTextSize);
                    c.drawText(content, chart.getContentRect().right - padding, pts[5] + contentHeight * 0.5f, paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                } else {
                    paint.setColor(chart.getCandleData().getDataSet().getTicks());
                    paint.setStyle(Paint.Style.FILL);
                    // The box is anchored at the left edge, and the text uses the paint's current
                    // alignment, which the other branch resets to LEFT.
                    c.drawRect(chart.getContentRect().left, pts[5] - contentHeight * 0.5f - padding, chart.getContentRect().left + padding * 2 + contentWidth, pts[5] + contentHeight * 0.5f + padding,paint);
                    paint.setColor(chart.getCandleData().getDataSet().valueTextSize);
                    c.drawText(content, chart.getContentRect().left + padding, pts[5] + contentHeight * 0.5f, paint);
                }
            }
        }
    }



    /**
     * draws the vertical and/or horizontal highlight line as dashed lines
     *
     * @param c
     * @param pts
     * @param paintHorizontal
     * @param paintVertical
     */
    protected void drawHighlightLines(Canvas c, float[] pts, boolean paintHorizontal, boolean paintVertical) {
        // draw vertical
        if (paintVertical) {
            drawDashedLine(c, pts[0], pts[1], pts[2], pts[3], linePaint);
        }

        // -Float.MAX_VALUE in either y marks a horizontal line that drawHighlighted has hidden, so
        // that line is skipped.
        if (paintHorizontal && pts[5] != -Float.MAX_VALUE && pts[7] != -Float.MAX_VALUE) {
            drawDashedLine(c, pts[4], pts[5], pts[6], pts[7], linePaint);
        }
    }

    /**
     * 添加虚线
     */
    protected void drawDashedLine(Canvas canvas, float x, float y, float x2, float y2, Paint linePaint) {
        // A new Path is built on each call. The dash effect is installed on the passed paint and
        // stays on it afterwards.
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x2, y2);
        float dashHeight = Utils2.dpToPx(2);
        // Dashes are 2dp on and 2dp off, repeated, and the phase of 1 shifts where the pattern
        // starts.
        linePaint.setPathEffect(new DashPathEffect(new float[]{dashHeight,dashHeight,dashHeight,dashHeight}, 1));
        canvas.drawPath(path, linePaint);
    }

    @Override
    public void drawGridLines(Canvas c) {

    }
}
