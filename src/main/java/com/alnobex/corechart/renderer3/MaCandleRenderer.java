/*
 * Draws the candle data set as a price line with a filled area beneath it, an average line, a
 * dashed base line, marked high and low points, a crosshair with value boxes for highlighted
 * samples, and horizontal position labels. initBuffers must run before drawData, because it
 * creates the CandleBodyBuffer that drawMaLine fills and converts to pixels at four floats per
 * entry. drawHighlighted reads that same pixel buffer, so a highlight lands where the last frame
 * put its points. drawMaLine also stores the left-axis transformer that drawHighlighted and
 * drawExtraLayers reuse to redraw the labels given to setPositions.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.charts.BarLineChartBase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.AverageEntry;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.gesture.TimeDetailListener;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.CandleBodyBuffer;
import com.alnobex.corechart.utils.AxisValue;
import com.alnobex.corechart.utils.ChartGroup;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.ViewPortHandler;
import org.ellalix.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MaCandleRenderer extends ChartRenderer {

    /**
     * Four floats per entry, read as x and y of the price point and then x and y of the average
     * point; drawMaLine fills it in value space and turns it into pixels before anything reads it.
     */
    private CandleBodyBuffer barBuffer;
    protected CandleChart chart;
    /**
     * Converted once, when the renderer is built, using the density known at that point.
     */
    float paddingSmall = Utils2.convertDpToPixel(2f);
    float paddingMedium = Utils2.convertDpToPixel(4f);
    float paddingLarge = Utils2.convertDpToPixel(6f);

    private Path linePath;
    private Path maPath;
    private Path areaPath;
    /**
     * Reset at the start of each drawData so the high and the low are each labelled at most once
     * per frame, on the first point whose pixel y matches.
     */
    private boolean highDrawn = false;
    private boolean lowDrawn = false;
    /**
     * Buffer offsets (cnt, a multiple of 4) of the points that got the high or low label; they are
     * not reset between frames.
     */
    private int highIndex;
    private int lowIndex;

    public MaCandleRenderer(CandleChart chart, AnimationPhase phase, ViewPortHandler viewPortHandler, int maxValueCount) {
        super(phase, viewPortHandler, maxValueCount);
        this.chart = chart;

        // These assignments stick, because the initializers on the field declarations below run
        // before the constructor body even though they appear later in the class.
        dotRadius = Utils2.convertDpToPixel(3.5f);
        tinyGap = Utils2.convertDpToPixel(2f);
        largeGap = Utils2.convertDpToPixel(5f);
        mediumGap = Utils2.convertDpToPixel(3f);
        smallPadding = Utils2.convertDpToPixel(2f);

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setTextSize(Utils2.convertDpToPixel(8f));
        timePaint.setStrokeWidth(1f);
    }

    private float dotRadius = 0f;
    private float tinyGap = 0f;
    private float largeGap = 0f;
    private float mediumGap = 0f;
    private float smallPadding;
    /**
     * False joins every average point; true looks up each point's average entry and may break the
     * line where an average is zero.
     */
    private boolean lineOnly = false;

    public void setLineOnly(boolean lineOnly) {
        this.lineOnly = lineOnly;
    }

    /**
     * Stores the list and has the chart compute marker positions at once; drawHighlighted later
     * indexes this list by AverageEntry.index.
     */
    public void setMarkers(ArrayList<ChartGroup> markers) {
        this.markers = markers;
        ((BarLineChartBase) chart).computeMarkerPositions(markers);
    }

    private ArrayList<ChartGroup> markers;
    /**
     * Shown as the caption of a position label when exactly one position is set.
     */
    private String symbolName = "";

    public ArrayList<ChartGroup> getMarkers() {
        return markers;
    }

    /**
     * Leaves barBuffer null if there is no candle data or data set, so drawData must not run
     * before data exists. Sizes the buffer at four floats per entry and allocates the three paths
     * only once.
     */
    @Override
    public void initBuffers() {
        CandleData cdata = chart.getCandleData();
        if (cdata == null)
            return;
        // When set, drawMaLine never breaks the average line on zero averages.
        maEnabled = cdata.isSpecialQuote();
        CandleDataSet candleDataSet = cdata.getDataSet();
        if (candleDataSet == null)
            return;
        symbolName = candleDataSet.label;
        barBuffer = new CandleBodyBuffer(candleDataSet.getSize() * 4);

        if (linePath == null) {
            linePath = new Path();
            maPath = new Path();
            areaPath = new Path();
        }
    }

    /**
     * labelRect is reused by drawTimeInfo for each tooltip instead of allocating a rectangle per
     * draw.
     */
    RectF bounds = new RectF();
    RectF labelRect = new RectF();

    /**
     * Clears the per-frame high and low flags before drawing, so the extreme labels can appear
     * again this frame.
     */
    @Override
    public void drawData(Canvas c) {
        CandleData cdata = chart.getCandleData();
        highDrawn = false;
        lowDrawn = false;
        drawMaLine(c, cdata.getDataSet(), cdata.getEntries());
    }

    private boolean maEnabled;

    /**
     * Builds three paths in one pass over the visible entries: the price line, the area under it,
     * and the average line. It labels the high and low points during the same pass, then fills the
     * area, strokes both lines and draws the position labels on top.
     */
    private void drawMaLine(Canvas c, CandleDataSet dataSet, List<DataPoint> candleLists) {

        // A chart holding one entry whose value is zero draws nothing, not even the base line or
        // position labels.
        if (chart.getCandleData().getEntryCount() == 1
                && chart.getCandleData().getEntries().get(0).value == 0)
            return;

        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        // Kept for drawHighlighted and drawExtraLayers, which are given no transformer of their
        // own.
        leftTransformer = trans;

        float phaseX = animationPhase.getPhaseX();
        float phaseY = animationPhase.getPhaseY();

        List<CandleEntry> candleEntries = dataSet.getEntries();

        // The visible x range becomes list indexes, clamped to 0..size so maxx is an exclusive
        // end. Example: entries for x 10..59 in a 50-entry list give minx 10 and maxx 50.
        Entry startCandle = dataSet.getEntryForXIndex(lowestXIndex);
        Entry endCandle = dataSet.getEntryForXIndex(highestXIndex);
        int minx = Math.max(dataSet.indexOf(startCandle), 0);
        int maxx = Math.min(dataSet.indexOf(endCandle) + 1, candleEntries.size());
        // Only index 1 matters: the data set's radius, transformed, is the pixel y of the dashed
        // base line.
        float[] radiuss = new float[]{0, dataSet.getRadius()};
        // After transforming, indexes 1 and 3 hold the pixel y of the max and min values, which
        // the loop compares against each point's y.
        float[] extremes = new float[]{0, dataSet.getMaxOffset(), 0, dataSet.getMinOffset()};

        barBuffer.setScale(phaseX, phaseY);
        barBuffer.setMinX(minx);
        barBuffer.setMaxX(maxx);
        // If filling fails, the whole frame is skipped silently, including the position labels.
        try {
            barBuffer.fillBuffer(candleEntries, candleLists);
        } catch (Exception e) {
            return;
        }

        // All three arrays go through the same transform mode 403, so their y values can be
        // compared with ==.
        trans.toPixelsForMode(barBuffer.buffer, 403);
        trans.toPixelsForMode(radiuss, 403);
        trans.toPixelsForMode(extremes, 403);
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        // the zero (base) line in the screen's zero line colour; without one, in the value text colour
        int zeroLineColor = chart.getCandleData().getDataSet().getZeroLineColor();
        p.setColor(zeroLineColor != 0 ? zeroLineColor : chart.getCandleData().getDataSet().valueTextColor);
        // Replaces the path made in initBuffers; it is reset and reused for the price line after
        // the base line is drawn.
        linePath = new Path();

        linePath.moveTo(chart.getContentRect().left, radiuss[1]);
        linePath.lineTo(chart.getContentRect().right, radiuss[1]);
        // Dash pattern of 5 px on, 5 px off, with phase 1.
        p.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        c.drawPath(linePath, p);

        // Number of visible entries; maxDeltaXIndex is its buffer length at four floats each.
        int deltaXIndex = maxx - minx;
        int maxDeltaXIndex = deltaXIndex * 4;
        int lastXinedx = highestXIndex;
        float marginPadding = Utils2.convertDpToPixel(1f);
        double letfRight = Math.ceil(deltaXIndex * phaseX + minx);
        paint.setTextSize(Utils2.convertDpToPixel(10f));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // 最大、最小值画直线参数
        float mVerticalTextPadding = Utils2.convertDpToPixel(2f);
        float value_x = Utils2.convertDpToPixel(10f);
        float lineLength = Utils2.convertDpToPixel(10f);
        Paint.FontMetrics fmt = paint.getFontMetrics();
        // Half the text height plus a little, used to centre labels vertically. Example: descent
        // minus top of 13.3 gives ceil 14, plus 2 is 16, halved is 8.
        int distance = (int) ((Math.ceil(fmt.descent - fmt.top) + 2) / 2);
        linePath.reset();
        // All three paths start at the first buffered point; the price and area paths share x and
        // y so the fill follows the line exactly.
        linePath.moveTo(barBuffer.buffer[0], barBuffer.buffer[1]);
        if (!lineOnly)
            maPath.moveTo(barBuffer.buffer[2], barBuffer.buffer[3]);
        areaPath.moveTo(barBuffer.buffer[0], barBuffer.buffer[1]);
        CandleDataSet maShowInfo = chart.getCandleData().getDataSet();
        float lastValue = 0;
        // One step per visible entry; cnt is the buffer offset and cnt / 4 the entry's position in
        // the buffer.
        for (int cnt = 0; cnt < maxDeltaXIndex; cnt += 4) {
            if (cnt > 0) {
                linePath.lineTo(barBuffer.buffer[cnt], barBuffer.buffer[cnt + 1]);
                areaPath.lineTo(barBuffer.buffer[cnt], barBuffer.buffer[cnt + 1]);
                if (!lineOnly)
                    maPath.lineTo(barBuffer.buffer[cnt + 2], barBuffer.buffer[cnt + 3]);
                else {
                    // A continue here also skips the high, low and last-point checks below for
                    // this point.
                    if (maShowInfo == null) continue;
                    CandleEntry maEntry = maShowInfo.getEntryForXIndex(cnt / 4);
                    if (maEntry == null) continue;
                    AverageEntry currentAverageEntry = (AverageEntry) maEntry.getMainEntry();
                    if (currentAverageEntry == null) continue;
                    if (maEnabled)
                        maPath.lineTo(barBuffer.buffer[cnt + 2], barBuffer.buffer[cnt + 3]);
                    else {
                        // 均值为0时断开均线
                        if (currentAverageEntry.getAverage() == 0 || lastValue == 0) {
                            Logger.logWarning("malinetrace", "ma5");
                            maPath.moveTo(barBuffer.buffer[cnt + 2], barBuffer.buffer[cnt + 3]);
                        } else
                            maPath.lineTo(barBuffer.buffer[cnt + 2], barBuffer.buffer[cnt + 3]);
                        lastValue = currentAverageEntry.getAverage();
                    }
                }

            } else {
                // Seeds lastValue from the first entry so the zero test at the next point has a
                // previous average to check.
                if (cnt == 0) {
                    CandleEntry maEntry = maShowInfo.getEntryForXIndex(cnt);
                    if (maEntry == null) continue;
                    maPath.moveTo(barBuffer.buffer[cnt + 2], barBuffer.buffer[cnt + 3]);
                    if (maEntry.getMainEntry() != null)
                        lastValue = ((AverageEntry) maEntry.getMainEntry()).getAverage();
                }
            }
            paint.setColor(chart.getCandleData().getDataSet()
                    .getMinColor());
            // 当 y = 最大值 时，画最大值   y= 当最小值 画最小值
            if (chart.getCandleData().getDataSet().isDrawFilled() && !highDrawn && barBuffer.buffer[cnt + 1] == extremes[1]) {
                paint.setColor(chart.getCandleData().getDataSet().getMinColor());
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setStrokeWidth(Utils2.convertDpToPixel(0.6f));
                String val = "";
                val = Utils2.formatNumber(dataSet.getMaxOffset(), dataSet.decimalDigits);
                float valueTextWidth = paint.measureText(val);
                // When the entry's value exceeds half of customMaxX, the leader line, dot and text
                // go left of the point. Example with lineLength 30, marginPadding 3,
                // mVerticalTextPadding 6 and text width 60 at x 300: text starts at 300-30-6-6-60
                // = 198 and ends at 258, the dot sits at 267 and the line runs 270..300.
                if (chart.getCandleData().getEntries().get(cnt / 4).value > ((BarLineChartBase) chart).customMaxX / 2) {
                    c.drawLine(barBuffer.buffer[cnt] - lineLength,
                            barBuffer.buffer[cnt + 1] - mVerticalTextPadding, barBuffer.buffer[cnt],
                            barBuffer.buffer[cnt + 1] - mVerticalTextPadding, paint);
                    c.drawCircle(barBuffer.buffer[cnt] - lineLength - marginPadding, barBuffer.buffer[cnt + 1] - mVerticalTextPadding, marginPadding, paint);
                    c.drawText(val, barBuffer.buffer[cnt] - lineLength - marginPadding * 2 - mVerticalTextPadding - valueTextWidth, barBuffer.buffer[cnt + 1] + distance / 2f - mVerticalTextPadding, paint
                    );
                } else {
                    c.drawLine(barBuffer.buffer[cnt],
                            barBuffer.buffer[cnt + 1] - mVerticalTextPadding, barBuffer.buffer[cnt] + lineLength,
                            barBuffer.buffer[cnt + 1] - mVerticalTextPadding, paint);
                    c.drawCircle(barBuffer.buffer[cnt] + lineLength + marginPadding, barBuffer.buffer[cnt + 1] - mVerticalTextPadding, marginPadding, paint);
                    c.drawText(val, barBuffer.buffer[cnt] + lineLength + marginPadding * 2 + mVerticalTextPadding, barBuffer.buffer[cnt + 1] + distance / 2f - mVerticalTextPadding, paint
                    );
                }
                highIndex = cnt;
                highDrawn = true;
            }
            // Same layout as the high label, but gated by isDrawCircles and drawn below the point
            // (y plus mVerticalTextPadding) with the colour from getTickWidth.
            if (chart.getCandleData().getDataSet().isDrawCircles() && !lowDrawn && barBuffer.buffer[cnt + 1] == extremes[3]) {
                paint.setStrokeWidth(Utils2.convertDpToPixel(0.6f));
                paint.setColor(chart.getCandleData().getDataSet().getTickWidth());
                paint.setTextAlign(Paint.Align.LEFT);
                String val = "";
                val = Utils2.formatNumber(dataSet.getMinOffset(), dataSet.decimalDigits);
                float valueTextWidth = paint.measureText(val);
                if (chart.getCandleData().getEntries().get(cnt / 4).value > ((BarLineChartBase) chart).customMaxX / 2) {
                    c.drawLine(barBuffer.buffer[cnt] - lineLength, barBuffer.buffer[cnt + 1] + mVerticalTextPadding, barBuffer.buffer[cnt], barBuffer.buffer[cnt + 1] + mVerticalTextPadding, paint);
                    c.drawCircle(barBuffer.buffer[cnt] - lineLength - marginPadding, barBuffer.buffer[cnt + 1] + mVerticalTextPadding, marginPadding, paint);
                    c.drawText(val, barBuffer.buffer[cnt] - valueTextWidth - lineLength - marginPadding * 2
                            - mVerticalTextPadding, barBuffer.buffer[cnt + 1] + distance / 2f + mVerticalTextPadding, paint);

                } else {
                    c.drawLine(barBuffer.buffer[cnt], barBuffer.buffer[cnt + 1] + mVerticalTextPadding, barBuffer.buffer[cnt] + lineLength, barBuffer.buffer[cnt + 1] + mVerticalTextPadding, paint);
                    c.drawCircle(barBuffer.buffer[cnt] + lineLength + marginPadding, barBuffer.buffer[cnt + 1] + mVerticalTextPadding, marginPadding, paint);
                    c.drawText(val, barBuffer.buffer[cnt] + lineLength + marginPadding * 2 + mVerticalTextPadding, barBuffer.buffer[cnt + 1] + distance / 2f + mVerticalTextPadding, paint);

                }
                lowIndex = cnt;
                lowDrawn = true;
            }
            // At the last visible point, sets the chart's pointView colour: one colour if that
            // point carries the high label, another if it carries the low label, otherwise the
            // price line colour.
            if (cnt == maxDeltaXIndex - 4) {
                String val = "";
                val += dataSet.getEntries().get(cnt / 4).getClose();
                float valueTextWidth = paint.measureText(val);
                if (barBuffer.buffer[cnt + 1] == extremes[1] && cnt == highIndex) {
                    ((BarLineChartBase) chart).pointView.color = chart.getCandleData().getDataSet().getFillColor();
                } else if (barBuffer.buffer[cnt + 1] == extremes[3] && cnt == lowIndex) {
                    ((BarLineChartBase) chart).pointView.color = chart.getCandleData().getDataSet().getFillAlpha();
                } else {
                    ((BarLineChartBase) chart).pointView.color = priceLineColor();
                    paint.setColor(priceLineColor());
                }
            }
        }
        // Closes the area down to contentRect.bottom scaled by barSpace, from the last point back
        // to the first, so the fill ends on that scaled bottom.
        areaPath.lineTo(barBuffer.buffer[maxDeltaXIndex - 4], chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace);
        areaPath.lineTo(barBuffer.buffer[0], chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace);

        // A vertical gradient from the line colour at the content top to the end colour at the
        // scaled bottom, mirrored beyond that span.
        if (chart.getCandleData().getDataSet().isGradientEnabled()) {
            Shader mShader = new LinearGradient(0, chart.getContentRect().top, 0, chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace, chart.getCandleData().getDataSet().getLineColor(), chart.getCandleData().getDataSet().getGradientEndColor(), Shader.TileMode.MIRROR);
            paint.setShader(mShader);
        } else {
            // the area under the price line in the screen's rise fill colour, else the line colour
            int riseFillColor = chart.getCandleData().getDataSet().getRiseFillColor();
            paint.setColor(riseFillColor != 0 ? riseFillColor : chart.getCandleData().getDataSet().getLineColor());
        }
        c.drawPath(areaPath, paint);
        // The shared paint is used again for later text, so the shader must be removed or the text
        // would be drawn with the gradient.
        paint.setShader(null);

        // The inherited linePaint, not this class's private linePaint, which drawDashedLine uses
        // for position labels.
        super.linePaint.setStrokeWidth(Utils2.convertDpToPixel(1f));
        super.linePaint.setColor(priceLineColor());
        c.drawPath(linePath, super.linePaint);
        super.linePaint.setColor(chart.getCandleData().getDataSet().maLineColor);
        // The average line is stroked only when calcAbsSum returns true; it was still built above.
        if (chart.getCandleData().getDataSet().calcAbsSum())
            c.drawPath(maPath, super.linePaint);
        // Paths are emptied so the next frame's moveTo calls start clean.
        linePath.reset();
        maPath.reset();
        areaPath.reset();
        // Drawn last so the position labels sit above the lines and the area.
        drawPositions(leftTransformer, c);
    }

    /** The price line's (and the area's) colour: the up colour, else (a chart that sets none) the close line colour. */
    private int priceLineColor() {
        int up = chart.getCandleData().getDataSet().upColor;
        return up != 0 ? up : chart.getCandleData().getDataSet().neutralColor;
    }

    /**
     * Maps a marker type to a fixed colour: cases 3, 4 and 5 each have their own, and any other
     * value gets the default.
     */
    int colorForIndex(int index) {
        switch (index) {
            case 3:
                return Color.rgb(71, 176, 24);
            case 4:
                return Color.rgb(254, 173, 46);
            case 5:
                return Color.rgb(243, 83, 46);
            default:
                return Color.rgb(63, 151, 227);
        }
    }

    /**
     * Redraws the position labels first, then for each highlighted sample draws a crosshair at its
     * buffered pixel point with date and close boxes. It also notifies the detail listener and
     * updates the chart's star view.
     */
    @Override
    public void drawHighlighted(Canvas c, Sample[] indices) {
        drawPositions(leftTransformer, c);
        for (int i = 0; i < indices.length; i++) {
            int firstIndex = indices[i].getIndex();
            if (chart instanceof BarLineChartBase) {
                TimeDetailListener timeMoreDetailListener = ((BarLineChartBase) chart).getTimeMoreDetailListener();
                if (timeMoreDetailListener != null) {
                    // Reports the sample index and current y phase; drawExtraLayers later sends
                    // false and -1 to clear it.
                    timeMoreDetailListener.onTimeDetail(true, firstIndex, animationPhase.getPhaseY());
                }
            }
            int currentX = firstIndex;
            // Indexes past the buffer are clamped to the last buffered entry. Example: a buffer of
            // 200 floats holds 50 entries, so index 57 becomes 49.
            if (currentX >= barBuffer.getSize() / 4) {
                currentX = barBuffer.getSize() / 4 - 1;
            }
            CandleDataSet maShowInfo = chart.getCandleData().getDataSet();
            if (maShowInfo != null) {
                if (maShowInfo.isHighlightEnabled()) {
                    CandleEntry cE = maShowInfo.getEntryForXIndex(currentX);
                    if (cE == null) continue;
                    // Skips the sample unless the entry returned carries exactly this x index.
                    if (cE.getXIndex() != currentX) continue;
                    paint.setColor(chart.getCandleData().getDataSet().getTickCount());
                    paint.setStrokeWidth(1f);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(Utils2.convertDpToPixel(8f));
                    Paint.FontMetrics fmt = paint.getFontMetrics();
                    int distance = (int) ((Math.ceil(fmt.descent - fmt.top) + 2) / 2);
                    AverageEntry maEntrys = (AverageEntry) cE.getMainEntry();
                    // A missing average entry ends the whole method, so later samples are not
                    // drawn either.
                    if (maEntrys == null) return;
                    float value_x = Utils2.convertDpToPixel(2f);
                    String dateText = chart.getCandleData().getEntries().get(currentX).label;
                    float valueTextWidth = paint.measureText(dateText);
                    String closeText = Utils2.formatNumber(cE.getClose() * animationPhase.getPhaseY(), chart.getCandleData().getDataSet().decimalDigits);
                    float cloeTextWidth = paint.measureText(closeText);
                    int hself = chart.getCandleData().getDataSet().getHighlightIndex();
                    // Entries tied to a marker take the colour for the absolute marker type, so
                    // types -4 and 4 both map to case 4. An index beyond the marker list ends the
                    // method.
                    if (maEntrys.index != -1) {
                        if (maEntrys.index < markers.size()) {
                            hself = colorForIndex(Math.abs(markers.get(maEntrys.index).type));
                        } else {
                            return;
                        }
                    }
                    // The date box's left edge centres it on the point, clamped inside the
                    // content. Example with content 0..1000, text width 100 and value_x 6: x 30
                    // gives -26, clamped to 0; x 980 gives 924, clamped to 888; x 500 gives 444.
                    float startDate = 0f;
                    if (barBuffer.buffer[currentX * 4] - valueTextWidth / 2 - value_x
                            < chart.getContentRect().left) {
                        startDate = chart.getContentRect().left;
                    } else if (barBuffer.buffer[currentX * 4] - valueTextWidth / 2 - value_x
                            > chart.getContentRect().right - valueTextWidth - 2 * value_x) {
                        startDate = chart.getContentRect().right
                                - valueTextWidth - 2 * value_x;
                    } else {
                        startDate = barBuffer.buffer[currentX * 4] - valueTextWidth / 2 - value_x;
                    }
                    // A horizontal line through the point across the content, then a vertical one
                    // from the top down to the scaled bottom.
                    drawLine(c, hself, chart.getContentRect().left, barBuffer.buffer[currentX * 4 + 1], chart.getContentRect().right, barBuffer.buffer[currentX * 4 + 1], chart.getCandleData().getDataSet(), false);
                    drawLine(c, hself, barBuffer.buffer[currentX * 4], chart.getContentRect().top, barBuffer.buffer[currentX * 4], chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace, chart.getCandleData().getDataSet(), false);
                    // In draw-index mode 301, the date box sits at the scaled bottom and the close
                    // box just inside the content's left edge.
                    if (chart.getCandleData().getDataSet().getDrawIndex() == 301) {
                        paint.setColor(chart.getCandleData().getDataSet().getTicks());
                        c.drawRect(startDate, chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace,
                                startDate + valueTextWidth + 2 * value_x,
                                chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace + distance + 2 * value_x,
                                paint);
                        c.drawRect(chart.getContentRect().left, barBuffer.buffer[currentX * 4 + 1] - value_x - distance / 2f,
                                chart.getContentRect().left + cloeTextWidth + 2 * value_x, barBuffer.buffer[currentX * 4 + 1] + value_x + distance / 2f,
                                paint);
                        paint.setColor(chart.getCandleData().getDataSet().valueTextSize);
                        paint.setTextAlign(Paint.Align.RIGHT);

                        paint.setTextAlign(Paint.Align.LEFT);
                        c.drawText(dateText, startDate + value_x,
                                chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace + distance + value_x,
                                paint);
                        c.drawText(closeText, chart.getContentRect().left + value_x, barBuffer.buffer[currentX * 4 + 1] + distance / 2f, paint
                        );
                    } else {
                        paint.setColor(chart.getCandleData().getDataSet().getTicks());

                        // Otherwise the close box sits outside the content, to the left of its
                        // left edge, and the date box at the scaled top; each is drawn only if its
                        // flag is set.
                        if (chart.getCandleData().getDataSet().isEnabled2()) {
                            c.drawRect(chart.getContentRect().left - cloeTextWidth - 2 * value_x, barBuffer.buffer[currentX * 4 + 1] - value_x - distance / 2f,
                                    chart.getContentRect().left, barBuffer.buffer[currentX * 4 + 1] + value_x + distance / 2f,
                                    paint);
                        }
                        if (chart.getCandleData().getDataSet().isDrawIcons()) {
                            c.drawRect(startDate, chart.getContentRect().top * chart.getCandleData().getDataSet().barSpace,
                                    startDate + valueTextWidth + 2 * value_x,
                                    chart.getContentRect().top * chart.getCandleData().getDataSet().barSpace + distance + 2 * value_x,
                                    paint);
                        }
                        paint.setColor(chart.getCandleData().getDataSet()
                                .valueTextSize);

                        // Right alignment at left minus value_x makes the close text end inside
                        // its box, which lies left of the content.
                        paint.setTextAlign(Paint.Align.RIGHT);

                        if (chart.getCandleData().getDataSet().isEnabled2()) {
                            c.drawText(closeText, chart.getContentRect().left - value_x, barBuffer.buffer[currentX * 4 + 1] + distance / 2f,
                                    paint);
                        }
                        paint.setTextAlign(Paint.Align.LEFT);
                        if (chart.getCandleData().getDataSet().isDrawIcons()) {
                            c.drawText(dateText, startDate + value_x,
                                    chart.getContentRect().top * chart.getCandleData().getDataSet().barSpace + distance + value_x,
                                    paint);
                        }

                        // For stacked data sets, a two-line tooltip is drawn beside the point at
                        // the content top.
                        if (chart.getCandleData().getDataSet().isStacked()) {
                            int shirtCheak = currentX * 4;
                            drawTimeInfo(c, cE, currentX, barBuffer.buffer[shirtCheak], chart.getContentRect().top);

                        }
                    }
                    // A marker-linked entry shows the star view on that marker and asks the chart
                    // to recompute nearest points; any other entry hides it.
                    if (maEntrys.index != -1) {
                        ((BarLineChartBase) chart).starViews.showStarTop = true;
                        ((BarLineChartBase) chart).starViews.selectedIndex = maEntrys.index; // 更新index
                        ((BarLineChartBase) chart).findNearestPoints(-1);
                    } else {
                        ((BarLineChartBase) chart).starViews.showStarTop = false;
                    }

                }
            }
        }
    }

    /**
     * Runs the clearing side of the highlight cycle: tells the detail listener nothing is
     * selected, redraws the position labels and hides the star view.
     */
    @Override
    public void drawExtraLayers(Canvas c) {

        if (chart instanceof BarLineChartBase) {
            TimeDetailListener timeMoreDetailListener = ((BarLineChartBase) chart).getTimeMoreDetailListener();
            if (timeMoreDetailListener != null) {
                timeMoreDetailListener.onTimeDetail(false, -1, 0);
            }
        }
        drawPositions(leftTransformer, c);
        ((BarLineChartBase) chart).starViews.showStarTop = false;

    }

    private ArrayList<AxisValue> positions;
    private Paint valuePaint;
    private Paint dotPaint;
    /**
     * Shadows the inherited linePaint; it is created in setPositions and used only for the dashed
     * position lines.
     */
    private Paint linePaint;
    private Paint timePaint;

    private MatrixHelper leftTransformer;

    /**
     * Stores the positions and creates fresh paints on every call; until the first call,
     * drawPositions returns without drawing.
     */
    public void setPositions(ArrayList<AxisValue> positions) {
        this.positions = positions;
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setStrokeWidth(1f);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(Utils2.convertDpToPixel(10f));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextSize(Utils2.convertDpToPixel(8f));
        dotPaint.setStrokeWidth(1f);

    }

    /**
     * Box fill colours: buyColor for positions whose selected flag is set, sellColor for the rest.
     */
    private int buyColor = Color.rgb(226, 85, 52);
    private int sellColor = Color.rgb(71, 176, 24);

    /**
     * False while the first label of a pass is drawn; that label is the only one that records
     * lastLabelY.
     */
    boolean labelsDrawn = false;

    /**
     * Clears labelsDrawn before the loop, so each pass compares all later labels against the first
     * label's y.
     */
    public void drawPositions(MatrixHelper trans, Canvas c) {

        if (positions == null || positions.size() <= 0 || valuePaint == null) return;
        labelsDrawn = false;
        Paint.FontMetrics metrics = valuePaint.getFontMetrics();
        for (AxisValue yValue : positions) {
            drawPositionLabel(c, yValue.selected, yValue, trans, metrics);
            labelsDrawn = true;
        }
    }

    // 处理label的Y坐标
    float lastLabelY = 0;
    /**
     * Widths of the previous label's left and right boxes; a later label that lands too close in y
     * is shifted by them so both labels stay readable.
     */
    float leftLabelWidth = 0;
    float rightLabelWidth = 0;

    /**
     * Draws one position as a horizontal dashed line: a left box holding a caption and a right box
     * holding the price text. A price above the content is pinned to the top band, one below 92
     * percent of the content bottom is pinned there, and any other price is drawn at its own pixel
     * y.
     */
    public void drawPositionLabel(Canvas c, boolean isBuy, AxisValue position, MatrixHelper trans, Paint.FontMetrics metrics) {

        if (trans == null || position == null) return;

        float value = 0;
        String key = "";
        // the label texts in the screen's buy or sell text colour, else white
        int textColor = isBuy ? chart.getCandleData().getDataSet().getBuyTextColor()
                : chart.getCandleData().getDataSet().getSellTextColor();
        if (textColor == 0) {
            textColor = Color.WHITE;
        }
        // A buy label shows minValue and text; a sell label shows maxValue and subText, each in
        // its own box colour.
        if (isBuy) {
            value = (float) position.minValue;
            key = position.text;

            valuePaint.setColor(buyColor);
            linePaint.setColor(buyColor);
        } else {
            value = (float) position.maxValue;
            key = position.subText;

            valuePaint.setColor(sellColor);
            linePaint.setColor(sellColor);
        }

        // Labels closer than outOffset, which is one text half-height plus two small paddings,
        // count as overlapping. Example: distance 20 and paddingSmall 6 give 32, so labels at y
        // 100 and 120 overlap.
        int distance = (int) ((Math.ceil(metrics.descent - metrics.top) + 2) / 2);
        float top = chart.getContentRect().top;
        float bottom = chart.getContentRect().bottom * 0.92f;
        // 如果两条线并且成品距离太近 偏移
        float outOffset = distance + 2 * paddingSmall;

        float[] pts = {0, value};
        trans.toPixelsForMode(pts, 403);
        float textTop = pts[1];
        String firstText = "";

        // With a single position the caption is the data set's label; otherwise it is one of two
        // fixed captions chosen by the selected flag.
        if (positions.size() == 1) {
            firstText = symbolName;
        } else if (position.selected) {
            firstText = "买入持仓";
        } else {
            firstText = "卖出持仓";
        }

        float firstWidth = valuePaint.measureText(firstText);
        float left = 0;
        float fwidth = firstWidth + 2 * paddingSmall;

        float valueTextWidth = valuePaint.measureText(key);
        float valueWidth = valueTextWidth + 2 * paddingSmall;
        int firstTextVertical = 0;
        // In this band, fwidth is the right edge of the left box as an x coordinate, not a width.
        if (textTop < top + outOffset / 2) { // 小于最顶部，label在内容的最上，最下，中间

            left = chart.getContentRect().left;
            top = chart.getContentRect().top;
            bottom = top + paddingSmall * 2 + distance;
            float y = (top + bottom) / 2;
            fwidth = left + firstWidth + 2 * paddingSmall;
            // On overlap the left box moves right by the previous left box's width, so the two
            // captions sit side by side.
            if (labelsDrawn) {
                if (Math.abs(lastLabelY - y) < outOffset) {
                    left = chart.getContentRect().left + leftLabelWidth;
                    fwidth = left + firstWidth + 2 * paddingSmall;
                }
            } else {
                lastLabelY = y;
            }

            float realSize = (left + fwidth) / 2;
            // Gives a baseline that centres the text on y, since metrics.top is negative. Example:
            // top -28 and bottom 8 give y + 14 - 4 = y + 10.
            firstTextVertical = (int) (y - metrics.top / 2 - metrics.bottom / 2);

            c.drawRect(left, top, fwidth, bottom, valuePaint);

            // valueWidth already includes two paddings, so here the right box reserves four
            // paddings around the price text.
            float textLeft = (chart.getContentRect().right - valueWidth - 2 * paddingSmall);
            float valueFwidth = chart.getContentRect().right;
            float bottom1 = 0;
            bottom1 = paddingSmall * 2 + distance + chart.getContentRect().top;
            // 价格和当前位置重叠
            if (labelsDrawn) {
                // On overlap the right box moves left by the previous right box's width, ending
                // where its unshifted position would have started.
                if (Math.abs(lastLabelY - y) < outOffset) {
                    valueFwidth = textLeft;
                    textLeft -= rightLabelWidth;
                }
            } else {
                lastLabelY = y;

            }

            // The dashed line runs along the content top, between the inner edges of the two
            // boxes.
            c.drawRect(textLeft, chart.getContentRect().top, valueFwidth, bottom1, valuePaint);
            valuePaint.setColor(textColor);
            c.drawText(firstText, realSize, firstTextVertical, valuePaint);
            valuePaint.setColor(textColor);
            c.drawText(key, (textLeft + valueFwidth) / 2, firstTextVertical, valuePaint);
            // 画虚线
            drawDashedLine(c, fwidth, chart.getContentRect().top, textLeft, chart.getContentRect().top);

        } else if (textTop > bottom + outOffset / 2) {

            // The band is one text half-height plus two paddings tall and ends at 92 percent of
            // the content bottom.
            left = chart.getContentRect().left;
            top = chart.getContentRect().bottom * 0.92f - distance;
            top = top - paddingSmall * 2;
            bottom = chart.getContentRect().bottom * 0.92f;
            float y = (top + bottom) / 2;
            fwidth = left + firstWidth + 2 * paddingSmall;

            if (labelsDrawn) {
                if (Math.abs(lastLabelY - y) < outOffset) {
                    left = chart.getContentRect().left + leftLabelWidth;
                    fwidth = left + firstWidth + 2 * paddingSmall;
                }
            } else {
                lastLabelY = y;
            }

            float realSize = (left + fwidth) / 2;
            firstTextVertical = (int) (y - metrics.top / 2 - metrics.bottom / 2);
            c.drawRect(left, top, fwidth, bottom, valuePaint);

            // Here the right box uses the raw text width plus two paddings, unlike the top band.
            float textLeft = (chart.getContentRect().right - valueTextWidth - 2 * paddingSmall);
            float valueFwidth = chart.getContentRect().right;
            float top1 = 0;
            float bottom1 = 0;
            top1 = bottom - distance - paddingSmall * 2;
            bottom1 = bottom;
            if (labelsDrawn) {
                if (Math.abs(lastLabelY - y) < outOffset) {
                    valueFwidth = textLeft;
                    textLeft -= rightLabelWidth;
                }
            } else {
                lastLabelY = y;

            }
            c.drawRect(textLeft, top1, valueFwidth, bottom1, valuePaint);
            valuePaint.setColor(textColor);
            c.drawText(firstText, realSize, firstTextVertical, valuePaint);
            c.drawText(key, (textLeft + valueFwidth) / 2, firstTextVertical, valuePaint);
            drawDashedLine(c, fwidth, bottom, textLeft, bottom);
        } else { // 正常情形
            // Normal case: both boxes are centred on textTop, each reaching distance/2 plus
            // paddingSmall above and below, and the dashed line runs at textTop.
            trans.toPixelsForMode(pts, 403);
            left = chart.getContentRect().left;
            top = textTop - distance / 2f;
            top = top - paddingSmall;
            bottom = textTop + distance / 2f;
            bottom = bottom + paddingSmall;
            fwidth = left + firstWidth + 2 * paddingSmall;

            // 比较是否和上一个距离太近
            float y = textTop;
            if (labelsDrawn) {
                if (Math.abs(lastLabelY - y) < outOffset) {
                    left = chart.getContentRect().left + leftLabelWidth;
                    fwidth = left + firstWidth + 2 * paddingSmall;
                }
            } else {
                lastLabelY = y;
            }
            float realSize = (left + fwidth) / 2;
            firstTextVertical = (int) (textTop - metrics.top / 2 - metrics.bottom / 2);
            c.drawRect(left, top, fwidth, bottom, valuePaint);

            float textLeft = (chart.getContentRect().right - valueTextWidth - 2 * paddingSmall);
            float valueFwidth = chart.getContentRect().right;
            if (labelsDrawn) {
                if (Math.abs(lastLabelY - y) < outOffset) {
                    valueFwidth = textLeft;
                    textLeft -= rightLabelWidth;
                }
            } else {
                lastLabelY = y;
            }

            c.drawRect(textLeft, top, valueFwidth, bottom, valuePaint);
            valuePaint.setColor(textColor);
            c.drawText(firstText, realSize, firstTextVertical, valuePaint);
            c.drawText(key, (textLeft + valueFwidth) / 2, firstTextVertical, valuePaint);
            drawDashedLine(c, fwidth, textTop, textLeft, textTop);
        }

        // Recorded after every label so that the next overlapping label can shift past this one.
        leftLabelWidth = firstWidth + 2 * paddingSmall;
        rightLabelWidth = valueWidth;
    }

    /**
     * Sets the dash effect of 2 dp on and 2 dp off on the private linePaint and leaves it there;
     * the colour is whatever drawPositionLabel set last.
     */
    public void drawDashedLine(Canvas c, float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        float d = Utils2.convertDpToPixel(2f);
        DashPathEffect px = new DashPathEffect(new float[]{d, d, d, d}, 1);
        linePaint.setPathEffect(px);
        c.drawPath(path, linePaint);
    }

    /**
     * Draws a two-row box: the date, right-aligned, beside a fixed caption, and below them the
     * formatted close between a fixed prefix and suffix. The box sits to the right of the point
     * when there is too little room on its left, and to its left otherwise.
     */
    public void drawTimeInfo(Canvas c, CandleEntry entry, int currentX, float startX, float top) {

        timePaint.setColor(chart.getCandleData().getDataSet().timeBackgroundColor);
        String date = chart.getCandleData().getEntries().get(currentX).label;
        String close = "参考金价：" + Utils2.formatNumber(entry.getClose(), chart.getCandleData().getDataSet().decimalDigits)
                + "元/克";
        // The box width follows the wider of the two text rows.
        float size = Math.max(timePaint.measureText(date), timePaint.measureText(close));

        Logger.logWarning("TimeRenderer", "x坐标" + startX + "  " + size + " " + timePaint.measureText(close));
        Paint.FontMetrics metrics = timePaint.getFontMetrics();
        // Room between the content's left edge and the point.
        float d = startX - chart.getContentRect().left;
        int distance = (int) ((Math.ceil(metrics.descent - metrics.top) + 2) / 2);
        float verticalPadding = Utils2.convertDpToPixel(6f);
        float lineGap = Utils2.convertDpToPixel(4f);
        float horizontalPadding = Utils2.convertDpToPixel(8f);
        float margin = Utils2.convertDpToPixel(2f);
        // the box bottom is offset by top
        float boxBottom = top + 2 * verticalPadding + distance * 2 + lineGap;

        // Example at density 3, with horizontalPadding 24, margin 6 and size 180: the box needs
        // 234 px, so a point 200 px from the left gets the box on its right, from startX+6 to
        // startX+234.
        if (d < size + 2 * horizontalPadding + margin) {
            labelRect.set(startX + margin,
                    top,
                    startX + size + 2 * horizontalPadding + margin,
                    boxBottom);
            c.drawRect(labelRect, timePaint);

            timePaint.setColor(chart.getCandleData().getDataSet().timeTextColor);
            timePaint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(date,
                    startX + size - horizontalPadding,
                    top + distance + verticalPadding,
                    timePaint);

            timePaint.setTextAlign(Paint.Align.LEFT);
            c.drawText("时间：",
                    startX + horizontalPadding + margin,
                    top + distance + verticalPadding,
                    timePaint);

            c.drawText(close,
                    startX + horizontalPadding + margin,
                    top + 2 * distance + verticalPadding + lineGap,
                    timePaint);
        } else {
            // The box ends margin pixels left of the point, and both left-aligned rows start at
            // its left edge plus padding.
            labelRect.set(startX - size - 2 * horizontalPadding - margin,
                    top,
                    startX - margin,
                    boxBottom);
            c.drawRect(labelRect, timePaint);

            timePaint.setColor(chart.getCandleData().getDataSet().timeTextColor);
            timePaint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(date,
                    startX - margin - horizontalPadding,
                    top + distance + verticalPadding,
                    timePaint);

            timePaint.setTextAlign(Paint.Align.LEFT);
            c.drawText("时间：",
                    startX - size - horizontalPadding - margin,
                    top + distance + verticalPadding,
                    timePaint);

            c.drawText(close,
                    startX - size - horizontalPadding - margin,
                    top + 2 * distance + verticalPadding + lineGap,
                    timePaint);
        }
    }

    /**
     * Draws nothing, so this renderer adds no grid lines.
     */
    @Override
    public void drawGridLines(Canvas c) {

    }
}
