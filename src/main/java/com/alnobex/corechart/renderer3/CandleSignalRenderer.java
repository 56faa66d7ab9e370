/*
 * Draws moving-average-cross signals over a candlestick chart: indicator lines, arrow-and-pill
 * labels below and above candles, and a legend row of current values at the top of the content
 * area. Each draw call fills a flat float buffer with twelve floats per entry and transforms it to
 * pixels. It then walks the buffer in steps of twelve, reading the indicator stored as each
 * candle's left entry. Draw order 202 selects the line mode, whose style depends on the data set's
 * maxColor (98 or 99); any other draw order draws labels only, using the filtered entries when
 * they exist. The buffer, the reusable paths and the shared text paint carry state between calls,
 * so initBuffers must run before drawing and every path is reset after it is stroked.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.renderer.RenderBuffer;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.MovingAverageCrossIndicator;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

public class CandleSignalRenderer extends ChartRenderer {
    protected CandleChart chart;
    /**
     * Holds the pixel points for one draw call. initBuffers sizes it and each draw refills it, so
     * it stays null until initBuffers has run.
     */
    protected RenderBuffer buffer;
    /**
     * Floats per entry in buffer.points. The loops read offset 0 as x and offsets 1, 3, 5, 7, 9
     * and 11 as y values, so changing this also means changing every offset read below.
     */
    private int stride = 12;
    /**
     * Mode 99 polyline through offset 1 of every drawn entry. It is stroked once with linePaint
     * after the loop and then reset.
     */
    private Path upperPath;
    /**
     * Mode 99 trend segment through offset 3. It is stroked and restarted each time the rising
     * flag flips, so one frame can draw several segments in different colors.
     */
    private Path colorPath;
    /**
     * Scratch path for a single arrow. Every user resets it right after filling it, so arrow
     * outlines never build up across labels.
     */
    private Path labelPath;

    /**
     * Mode 98 gold and silver lines, built across the whole loop from offsets 9 and 11 and stroked
     * once at the end of drawSignals.
     */
    private Path goldPath;
    private Path silverPath;
    private Paint linePaint;
    private Paint bandPaint;
    private Paint trendPaint;
    /**
     * Length of the short horizontal tick that joins a sideways-shifted label box to the end of
     * its arrow stem.
     */
    private float tickLength;

    /**
     * Arrow geometry in pixels. The arrow has a triangular tip tipWidth wide and tipHeight tall,
     * on a stem stemWidth wide, with arrowHeight as the total length. It starts labelGap away from
     * its anchor point, and the box sits labelPadding past the stem end.
     */
    private float arrowHeight;
    private float tipHeight;
    private float tipWidth;
    private float labelGap;
    private float labelPadding;
    private float stemWidth;
    /**
     * Reused for every label box. Each label writes all four sides before using it, so values
     * never leak from one label to the next.
     */
    private RectF labelRect;
    /**
     * Pill size. The corner radius used everywhere is labelHeight / 2, which makes both ends of
     * the box semicircles.
     */
    private float labelWidth;
    private float labelHeight;
    private float halfPixel;

    /**
     * Reads the candle data set right away, so the chart must already hold candle data when the
     * renderer is built. Every size is converted from dp once here and not recomputed later.
     */
    public CandleSignalRenderer(CandleChart chart, AnimationPhase animationPhase,
                                ViewPortHandler viewPortHandler, int strokeOutline) {
        super(animationPhase, viewPortHandler, strokeOutline);
        this.chart = chart;
        upperPath = new Path();
        colorPath = new Path();
        labelPath = new Path();
        goldPath = new Path();
        silverPath = new Path();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The line color is read from the data set only here. Later changes to cgColor do not
        // reach linePaint, unlike trendPaint and bandPaint, which drawSignals recolors while
        // drawing.
        linePaint.setColor(chart.getCandleData().getDataSet().cgColor);
        trendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickLength = Utils2.dp(4f);
        linePaint.setStyle(Paint.Style.STROKE);
        bandPaint.setStyle(Paint.Style.STROKE);
        trendPaint.setStyle(Paint.Style.STROKE);
        arrowHeight = Utils2.dp(5f);
        tipHeight = Utils2.dp(2f);
        tipWidth = Utils2.dp(4f);
        labelGap = Utils2.dp(3f);
        labelPadding = Utils2.dp(2f);
        stemWidth = Utils2.dp(1f);
        labelRect = new RectF();
        labelWidth = Utils2.dp(24f);
        labelHeight = Utils2.dp(14f);
        halfPixel = Utils2.dp(0.5f);
    }

    @Override
    public void initBuffers() {
        CandleDataSet dataSet = chart.getCandleData().getDataSet();
        if (dataSet.getDrawOrder() == 202) {
            buffer = new RenderBuffer(dataSet.getSize() * stride);
        } else {
            buffer = new RenderBuffer(dataSet.getFilteredCount() * stride);
        }
    }

    @Override
    public void drawData(Canvas canvas) {
        CandleData candleData = chart.getCandleData();
        if (candleData.getDataSet().getDrawOrder() == 202) {
            drawSignals(canvas, candleData.getDataSet());
        } else {
            drawLabelSignals(canvas, candleData.getDataSet());
        }
    }

    /**
     * Draws the visible entries only. In mode 98 it builds gold and silver lines and places
     * fixed-text labels through drawUpLabel and drawDownLabel. In mode 99 it builds the upper line
     * and the direction-colored trend line, and draws up to four labels per candle inline. There,
     * two labels on the same side are pushed to opposite sides of the stem instead of being
     * checked against the content area. Lines are stroked after the loop so each one is
     * continuous.
     */
    private void drawSignals(Canvas canvas, CandleDataSet dataSet) {
        // textPaint is shared by every draw method, so each one sets alignment, size, style and
        // color before using it.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils2.dp(9f));
        linePaint.setStrokeWidth(dataSet.getLineWidth2());
        trendPaint.setStrokeWidth(dataSet.getLineWidth2());
        bandPaint.setStrokeWidth(dataSet.getLineWidth2());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // textHeight is half of the rounded-up text height plus two. It is the offset from a box's
        // vertical center down to the text baseline. For example, descent minus top of 11.3 gives
        // ceil 12, plus 2 is 14, and halving gives 7.
        int textHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2.0d);
        Utils2.dp(2f);
        // Always the left-axis transformer, so every point is placed against the left axis scale.
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);

        float phaseX = viewPortHandler.getScaleX();
        float phaseY = viewPortHandler.getScaleY();

        List entries = dataSet.getEntries();
        // set the indices
        Entry entryFrom = dataSet.getEntryForXIndex(lowestXIndex);
        Entry entryTo = dataSet.getEntryForXIndex(highestXIndex);

        // If indexOf yields a negative value for the first visible entry, the start falls back to
        // 0. The end adds one to make it exclusive and is capped at the list size. For example,
        // boundary indices 40 and 79 in a 100-entry list give the range 40 to 80.
        int minx = Math.max(dataSet.indexOf(entryFrom), 0);
        int maxx = Math.min(dataSet.indexOf(entryTo) + 1, entries.size());

        int size = entries.size();
        // The last visibleOffset entries are never drawn in this mode. If the clamp brings maxx
        // down to minx or below, indexMax is zero or negative and the loop draws nothing.
        if (maxx > size - dataSet.visibleOffset) {
            maxx = size - dataSet.visibleOffset;
        }

        // Only entries from minx up to maxx are buffered, and buffer.points[0] belongs to entry
        // minx. That is why the loop maps offset i back to entry i / stride + minx.
        buffer.setScale(phaseX, phaseY);
        buffer.setMinX(minx);
        buffer.setMaxX(maxx);
        // If filling throws, this renderer draws nothing for the frame. No path has been touched
        // yet, so nothing carries into the next frame.
        try {
            buffer.fillBuffer(entries);
        } catch (Exception e) {
            return;
        }
        // Converts the buffered values to screen pixels with mode 401. This must happen before any
        // read of buffer.points below.
        trans.toPixelsForMode(buffer.points, 401);

        // Loop bound counted in floats. For example, 40 entries give 480, and i takes the values
        // 0, 12, and so on up to 468.
        int indexMax = (maxx - minx) * stride;
        // Each first-X value records the buffer offset of the entry that starts its path, so that
        // entry uses moveTo and later entries use lineTo. lastSign holds the previous drawn
        // entry's rising flag.
        int firstMaxX = -1;
        int firstLastX = -1;
        boolean lastSign = false;
        int firstSignalX = -1;

        for (int i = 0; i < indexMax; i += stride) {
            // Entries without an indicator are skipped. The lines therefore join straight across
            // them from the previous drawn point.
            MovingAverageCrossIndicator signal = ((MovingAverageCrossIndicator) ((CandleEntry) entries.get(i / stride + minx)).getLeftEntry());
            if (signal == null)
                continue;
            if (dataSet.maxColor == 98) {
                // Float.MIN_VALUE marks a missing gold or silver value. Each line starts at the
                // first entry that has a value and skips entries without one, bridging the gap
                // with a straight segment.
                if (signal.maxValue != Float.MIN_VALUE && firstMaxX == -1) {
                    firstMaxX = i;
                }
                if (signal.lastValue != Float.MIN_VALUE && firstLastX == -1) {
                    firstLastX = i;
                }
                if (signal.maxValue != Float.MIN_VALUE) {
                    if (i == firstMaxX) {
                        goldPath.moveTo(buffer.points[i], buffer.points[i + 9]);
                    } else if (firstMaxX != -1 && i > firstMaxX) {
                        goldPath.lineTo(buffer.points[i], buffer.points[i + 9]);
                    }
                }
                if (signal.lastValue != Float.MIN_VALUE) {
                    if (i == firstLastX) {
                        silverPath.moveTo(buffer.points[i], buffer.points[i + 11]);
                    } else if (firstLastX != -1 && i > firstLastX) {
                        silverPath.lineTo(buffer.points[i], buffer.points[i + 11]);
                    }
                }
                // Mode 98 labels always show fixed texts. The indicator strings only decide
                // whether a label appears.
                if (!TextUtils.isEmpty(signal.valueText)) {
                    drawUpLabel(i, chart.getCandleData().getDataSet().highlightColor, chart.getCandleData().getDataSet().maxVisibleCount2, "看多", textHeight, canvas);
                }
                if (!TextUtils.isEmpty(signal.footerText)) {
                    drawDownLabel(i, chart.getCandleData().getDataSet().labelTextColor, chart.getCandleData().getDataSet().valueTextColor, "看空", textHeight, canvas);
                }
            } else if (dataSet.maxColor == 99) {
                // The first non-null indicator starts both upperPath and colorPath. Every later
                // entry extends upperPath unconditionally.
                if (firstSignalX == -1) {
                    firstSignalX = i;
                }
                if (i == firstSignalX) {
                    upperPath.moveTo(buffer.points[i], buffer.points[i + 1]);
                } else {
                    upperPath.lineTo(buffer.points[i], buffer.points[i + 1]);
                }
                // the trend path is flushed whenever its direction changes so each segment keeps its color
                if (i == firstSignalX) {
                    colorPath.moveTo(buffer.points[i], buffer.points[i + 3]);
                } else if (lastSign != signal.signalRising) {
                    colorPath.lineTo(buffer.points[i], buffer.points[i + 3]);
                    canvas.drawPath(colorPath, trendPaint);
                    colorPath.reset();
                    colorPath.moveTo(buffer.points[i], buffer.points[i + 3]);
                } else {
                    colorPath.lineTo(buffer.points[i], buffer.points[i + 3]);
                }
                if (signal.signalRising) {
                    trendPaint.setColor(chart.getCandleData().getDataSet().trendUpColor);
                } else {
                    trendPaint.setColor(chart.getCandleData().getDataSet().trendDownColor);
                }
                lastSign = signal.signalRising;

                // Label below the candle, anchored at offset 7, with the arrow pointing up toward
                // the candle because screen y grows downward. Its box moves right only when a
                // subtitle label shares this side, which leaves the left of the stem to the
                // subtitle.
                if (!TextUtils.isEmpty(signal.valueText)) {
                    // The seven points outline the arrow. The tip sits labelGap below the anchor,
                    // the outline widens to tipWidth at tipHeight, then narrows to the stem and
                    // runs down to arrowHeight. Filling closes the outline back to the tip.
                    labelPath.moveTo(buffer.points[i], buffer.points[i + 7] + labelGap);
                    labelPath.lineTo(buffer.points[i] + tipWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
                    labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
                    labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 7] + labelGap + arrowHeight);
                    labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 7] + labelGap + arrowHeight);
                    labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
                    labelPath.lineTo(buffer.points[i] - tipWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
                    textPaint.setColor(chart.getCandleData().getDataSet().highlightColor);
                    textPaint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(labelPath, textPaint);
                    labelPath.reset();
                    // Unshifted box, centered on x. At density 1 its top is anchor + 3 + 5 + 2 =
                    // anchor + 10 and its bottom is anchor + 24.
                    labelRect.left = buffer.points[i] - labelWidth / 2;
                    labelRect.right = buffer.points[i] + labelWidth / 2;
                    labelRect.top = buffer.points[i + 7] + labelGap + arrowHeight + labelPadding;
                    labelRect.bottom = labelRect.top + labelHeight;
                    float dx = 0;
                    float dy = 0;
                    if (!TextUtils.isEmpty(signal.subtitleText)) {
                        // At density 1 with x at 100, the box spans 88 to 112. Then dx = 100 - 88
                        // + 4 + 2 = 18, which moves the box to 106..130, just past the tick that
                        // ends at 103.5. dy = -(7 + 2) lifts the box so its center lands at anchor
                        // + 8, the stem end where the tick is drawn.
                        dx = buffer.points[i] - labelRect.left + tickLength + labelPadding;
                        dy = -(labelHeight / 2 + labelPadding);
                        canvas.drawLine(buffer.points[i] - stemWidth / 2 + 0.5f, buffer.points[i + 7] + labelGap + arrowHeight, buffer.points[i] - stemWidth / 2 + tickLength, buffer.points[i + 7] + labelGap + arrowHeight, textPaint);
                    }
                    labelRect.left += dx;
                    labelRect.right += dx;
                    labelRect.top += dy;
                    labelRect.bottom += dy;
                    // The outline is drawn first in the label color, then the fill in the second
                    // color over it, so the fill covers the inner half of the stroke. The text
                    // comes last, in the label color again.
                    textPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(chart.getCandleData().getDataSet().maxVisibleCount2);
                    canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
                    textPaint.setColor(chart.getCandleData().getDataSet().highlightColor);
                    // The text x adds the same dx as the box, so the text stays centered in it.
                    // The baseline is the box center plus textHeight.
                    canvas.drawText(signal.valueText, buffer.points[i] + dx, labelRect.top + labelHeight / 2 + textHeight / 2.0f, textPaint);
                }
                // Label above the candle, anchored at offset 5, with the arrow pointing down. It
                // mirrors the block above: the box grows upward from the stem end and moves right
                // only when a title label shares this side.
                if (!TextUtils.isEmpty(signal.footerText)) {
                    textPaint.setColor(chart.getCandleData().getDataSet().labelTextColor);
                    labelPath.moveTo(buffer.points[i], buffer.points[i + 5] - labelGap);
                    labelPath.lineTo(buffer.points[i] + tipWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
                    labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
                    labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 5] - labelGap - arrowHeight);
                    labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 5] - labelGap - arrowHeight);
                    labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
                    labelPath.lineTo(buffer.points[i] - tipWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
                    textPaint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(labelPath, textPaint);
                    labelPath.reset();
                    labelRect.left = buffer.points[i] - labelWidth / 2;
                    labelRect.right = buffer.points[i] + labelWidth / 2;
                    // The box grows upward. At density 1 its bottom is anchor - 10 and its top is
                    // anchor - 24. A shift of dy = +9 moves it down so it centers on the stem end
                    // at anchor - 8.
                    labelRect.bottom = buffer.points[i + 5] - labelGap - arrowHeight - labelPadding;
                    labelRect.top = labelRect.bottom - labelHeight;
                    float dx = 0;
                    float dy = 0;
                    if (!TextUtils.isEmpty(signal.titleText)) {
                        dx = buffer.points[i] - labelRect.left + tickLength + labelPadding;
                        dy = labelHeight / 2 + labelPadding;
                        canvas.drawLine(buffer.points[i] - stemWidth / 2 + 0.5f, buffer.points[i + 5] - labelGap - arrowHeight, buffer.points[i] - stemWidth / 2 + tickLength, buffer.points[i + 5] - labelGap - arrowHeight, textPaint);
                    }
                    labelRect.left += dx;
                    labelRect.right += dx;
                    labelRect.top += dy;
                    labelRect.bottom += dy;
                    textPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(chart.getCandleData().getDataSet().valueTextColor);
                    canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
                    textPaint.setColor(chart.getCandleData().getDataSet().labelTextColor);
                    canvas.drawText(signal.footerText, buffer.points[i] + dx, labelRect.top + labelHeight / 2 + textHeight / 2.0f, textPaint);
                }
                // Title label above the candle. In this block dy holds the horizontal shift and dx
                // the vertical one. When a footer label is present, the box moves to the left of
                // the stem, for example by -(12 + 4 + 2) = -18 at density 1, so footer and title
                // sit on opposite sides.
                if (!TextUtils.isEmpty(signal.titleText)) {
                    textPaint.setColor(chart.getCandleData().getDataSet().valueTextSize);
                    labelPath.moveTo(buffer.points[i], buffer.points[i + 5] - labelGap);
                    labelPath.lineTo(buffer.points[i] + tipWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
                    labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
                    labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 5] - labelGap - arrowHeight);
                    labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 5] - labelGap - arrowHeight);
                    labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
                    labelPath.lineTo(buffer.points[i] - tipWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
                    textPaint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(labelPath, textPaint);
                    labelPath.reset();
                    labelRect.left = buffer.points[i] - labelWidth / 2;
                    labelRect.right = buffer.points[i] + labelWidth / 2;
                    labelRect.bottom = buffer.points[i + 5] - labelGap - arrowHeight - labelPadding;
                    labelRect.top = labelRect.bottom - labelHeight;
                    float dx = 0;
                    float dy = 0;
                    if (!TextUtils.isEmpty(signal.footerText)) {
                        dy = -(labelRect.right - buffer.points[i] + tickLength + labelPadding);
                        dx = labelHeight / 2 + labelPadding;
                        // With a footer present, the tick runs leftward from the stem toward the
                        // shifted title box, mirroring the footer's rightward tick.
                        canvas.drawLine(buffer.points[i] - stemWidth / 2 + 2.5f, buffer.points[i + 5] - labelGap - arrowHeight, buffer.points[i] - stemWidth / 2 - tickLength + 2.5f, buffer.points[i + 5] - labelGap - arrowHeight, textPaint);
                    }
                    labelRect.left += dy;
                    labelRect.right += dy;
                    labelRect.top += dx;
                    labelRect.bottom += dx;
                    textPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(chart.getCandleData().getDataSet().titleBackgroundColor);
                    canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
                    textPaint.setColor(chart.getCandleData().getDataSet().valueTextSize);
                    canvas.drawText(signal.titleText, buffer.points[i] + dy, labelRect.top + labelHeight / 2 + textHeight / 2.0f, textPaint);
                }
                // Subtitle label below the candle. When a value label shares this side, the box
                // moves to the left of the stem, mirroring the title case above.
                if (!TextUtils.isEmpty(signal.subtitleText)) {
                    labelPath.moveTo(buffer.points[i], buffer.points[i + 7] + labelGap);
                    labelPath.lineTo(buffer.points[i] + tipWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
                    labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
                    labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 7] + labelGap + arrowHeight);
                    labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 7] + labelGap + arrowHeight);
                    labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
                    labelPath.lineTo(buffer.points[i] - tipWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
                    textPaint.setColor(chart.getCandleData().getDataSet().subtitleColor);
                    textPaint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(labelPath, textPaint);
                    labelPath.reset();
                    labelRect.left = buffer.points[i] - labelWidth / 2;
                    labelRect.right = buffer.points[i] + labelWidth / 2;
                    labelRect.top = buffer.points[i + 7] + labelGap + arrowHeight + labelPadding;
                    labelRect.bottom = labelRect.top + labelHeight;
                    float dx = 0;
                    float dy = 0;
                    if (!TextUtils.isEmpty(signal.valueText)) {
                        dx = -(labelRect.right - buffer.points[i] + tickLength + labelPadding);
                        dy = -(labelHeight / 2 + labelPadding);
                        canvas.drawLine(buffer.points[i] - stemWidth / 2 + 2.5f, buffer.points[i + 7] + labelGap + arrowHeight, buffer.points[i] - stemWidth / 2 - tickLength + 2.5f, buffer.points[i + 7] + labelGap + arrowHeight, textPaint);
                    }
                    labelRect.left += dx;
                    labelRect.right += dx;
                    labelRect.top += dy;
                    labelRect.bottom += dy;
                    textPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(chart.getCandleData().getDataSet().silverColor);
                    canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
                    textPaint.setColor(chart.getCandleData().getDataSet().subtitleColor);
                    canvas.drawText(signal.subtitleText, buffer.points[i] + dx, labelRect.top + labelHeight / 2 + textHeight / 2.0f, textPaint);
                }
            }
        }
        // Strokes the accumulated lines once per frame and resets them, so the next frame starts
        // empty. trendPaint still holds the last drawn entry's color, which is the color of the
        // final open segment.
        if (dataSet.maxColor == 99) {
            canvas.drawPath(colorPath, trendPaint);
            canvas.drawPath(upperPath, linePaint);
            colorPath.reset();
            upperPath.reset();
        } else if (dataSet.maxColor == 98) {
            // The gold line is stroked with downColor and the silver line with neutralColor; the
            // same colors are used for their legend entries.
            bandPaint.setColor(chart.getCandleData().getDataSet().downColor);
            canvas.drawPath(goldPath, bandPaint);
            bandPaint.setColor(chart.getCandleData().getDataSet().neutralColor);
            canvas.drawPath(silverPath, bandPaint);
            goldPath.reset();
            silverPath.reset();
        }
    }

    /**
     * Draws labels only, for every entry in the filtered list when it exists and otherwise the
     * full list, with no visible-range clipping. Up to two labels go below and two above each
     * candle. The helpers push a label sideways only when it would leave the content area.
     */
    private void drawLabelSignals(Canvas canvas, CandleDataSet dataSet) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils2.dp(9f));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2.0d);
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);

        float phaseX = viewPortHandler.getScaleX();
        float phaseY = viewPortHandler.getScaleY();

        List entries;
        if (dataSet.getFilteredEntries() == null) {
            entries = dataSet.getEntries();
        } else {
            entries = dataSet.getFilteredEntries();
        }
        // set the indices
        int size = entries.size();
        buffer.setScale(phaseX, phaseY);
        buffer.setMinX(0);
        buffer.setMaxX(size);
        try {
            buffer.fillBuffer(entries);
        } catch (Exception e) {
            return;
        }
        // The whole list is converted because buffer.setMaxX(size) spans every entry.
        trans.toPixelsForMode(buffer.points, 403);

        int indexMax = (size - 0) * stride;

        for (int i = 0; i < indexMax; i += stride) {
            // With minx fixed at 0, buffer offset i maps directly to entry i / stride.
            MovingAverageCrossIndicator signal = ((MovingAverageCrossIndicator) ((CandleEntry) entries.get(i / stride + 0)).getLeftEntry());
            if (signal == null)
                continue;
            if (signal.signalRising) {
                trendPaint.setColor(chart.getCandleData().getDataSet().trendUpColor);
            } else {
                trendPaint.setColor(chart.getCandleData().getDataSet().trendDownColor);
            }

            // The value and footer labels show fixed texts, while the subtitle and title labels
            // show their own strings. Two labels on the same side of one candle get identical
            // positions, so the later one is drawn over the earlier.
            if (!TextUtils.isEmpty(signal.valueText)) {
                drawUpLabel(i, chart.getCandleData().getDataSet().highlightColor, chart.getCandleData().getDataSet().maxVisibleCount2, "看多", textHeight, canvas);
            }
            if (!TextUtils.isEmpty(signal.subtitleText)) {
                drawUpLabel(i, chart.getCandleData().getDataSet().subtitleColor, chart.getCandleData().getDataSet().silverColor, signal.subtitleText, textHeight, canvas);
            }
            if (!TextUtils.isEmpty(signal.footerText)) {
                drawDownLabel(i, chart.getCandleData().getDataSet().labelTextColor, chart.getCandleData().getDataSet().valueTextColor, "看空", textHeight, canvas);
            }
            if (!TextUtils.isEmpty(signal.titleText)) {
                drawDownLabel(i, chart.getCandleData().getDataSet().valueTextSize, chart.getCandleData().getDataSet().titleBackgroundColor, signal.titleText, textHeight, canvas);
            }
        }
    }

    /**
     * Draws one label below the candle at buffer offset i. An arrow points up from labelGap below
     * offset i + 7, and a pill box below it holds the given text. The box is outlined and written
     * in the first color and filled with the second. i must be a multiple of stride inside the
     * filled part of the buffer.
     */
    private void drawUpLabel(int i, int highlightColor, int maxVisibleCount2, String up, int textHeight, Canvas canvas) {
        labelPath.moveTo(buffer.points[i], buffer.points[i + 7] + labelGap);
        labelPath.lineTo(buffer.points[i] + tipWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
        labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
        labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 7] + labelGap + arrowHeight);
        labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 7] + labelGap + arrowHeight);
        labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
        labelPath.lineTo(buffer.points[i] - tipWidth / 2, buffer.points[i + 7] + labelGap + tipHeight);
        textPaint.setColor(highlightColor);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(labelPath, textPaint);
        labelPath.reset();
        labelRect.left = buffer.points[i] - labelWidth / 2;
        labelRect.right = buffer.points[i] + labelWidth / 2;
        labelRect.top = buffer.points[i + 7] + labelGap + arrowHeight + labelPadding;
        labelRect.bottom = labelRect.top + labelHeight;
        float dx = 0;
        float dy = 0;
        textPaint.setStyle(Paint.Style.STROKE);
        // shift the label sideways when it would leave the content area
        if (labelRect.left < chart.getContentRect().left) {
            // At density 1 with content left at 20 and x at 10, the box left is -2. Then dx = 10 +
            // 2 + 4 + 2 = 18, which moves the box to 16..40 beside a tick from 10 to 13.5. dy = -9
            // centers the box vertically on the stem end.
            dx = buffer.points[i] - labelRect.left + tickLength + labelPadding;
            dy = -(labelHeight / 2 + labelPadding);
            canvas.drawLine(buffer.points[i] - stemWidth / 2 + 0.5f, buffer.points[i + 7] + labelGap + arrowHeight, buffer.points[i] - stemWidth / 2 + tickLength, buffer.points[i + 7] + labelGap + arrowHeight, textPaint);
        } else if (labelRect.right > chart.getContentRect().right) {
            dx = -(labelRect.right - buffer.points[i] + tickLength + labelPadding);
            dy = -(labelHeight / 2 + labelPadding);
            canvas.drawLine(buffer.points[i] - stemWidth / 2 + 2.5f, buffer.points[i + 7] + labelGap + arrowHeight, buffer.points[i] - stemWidth / 2 - tickLength + 2.5f, buffer.points[i + 7] + labelGap + arrowHeight, textPaint);
        }
        labelRect.left += dx;
        labelRect.right += dx;
        labelRect.top += dy;
        labelRect.bottom += dy;

        // The stroke style was set before the overflow test, so this outline is stroked. The fill
        // and the text follow in the same order as in drawSignals.
        canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(maxVisibleCount2);
        canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
        textPaint.setColor(highlightColor);
        canvas.drawText(up, buffer.points[i] + dx, labelRect.top + labelHeight / 2 + textHeight / 2.0f, textPaint);
    }

    /**
     * Mirror of drawUpLabel above the candle, anchored at offset i + 5 with the arrow pointing
     * down. The box grows upward from the stem end, and a sideways shift also moves it down by
     * half its height plus padding so it centers on the stem end.
     */
    private void drawDownLabel(int i, int highlightColor, int maxVisibleCount2, String down, int textHeight, Canvas canvas) {
        textPaint.setColor(highlightColor);
        labelPath.moveTo(buffer.points[i], buffer.points[i + 5] - labelGap);
        labelPath.lineTo(buffer.points[i] + tipWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
        labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
        labelPath.lineTo(buffer.points[i] + stemWidth / 2, buffer.points[i + 5] - labelGap - arrowHeight);
        labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 5] - labelGap - arrowHeight);
        labelPath.lineTo(buffer.points[i] - stemWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
        labelPath.lineTo(buffer.points[i] - tipWidth / 2, buffer.points[i + 5] - labelGap - tipHeight);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(labelPath, textPaint);
        labelPath.reset();
        labelRect.left = buffer.points[i] - labelWidth / 2;
        labelRect.right = buffer.points[i] + labelWidth / 2;
        labelRect.bottom = buffer.points[i + 5] - labelGap - arrowHeight - labelPadding;
        labelRect.top = labelRect.bottom - labelHeight;
        float dx = 0;
        float dy = 0;
        // shift the label sideways when it would leave the content area
        if (labelRect.left < chart.getContentRect().left) {
            dx = buffer.points[i] - labelRect.left + tickLength + labelPadding;
            dy = labelHeight / 2 + labelPadding;
            canvas.drawLine(buffer.points[i] - stemWidth / 2 + 0.5f, buffer.points[i + 5] - labelGap - arrowHeight, buffer.points[i] - stemWidth / 2 + tickLength, buffer.points[i + 5] - labelGap - arrowHeight, textPaint);
        } else if (labelRect.right > chart.getContentRect().right) {
            dx = -(labelRect.right - buffer.points[i] + tickLength + labelPadding);
            dy = labelHeight / 2 + labelPadding;
            canvas.drawLine(buffer.points[i] - stemWidth / 2 + 2.5f, buffer.points[i + 5] - labelGap - arrowHeight, buffer.points[i] - stemWidth / 2 - tickLength + 2.5f, buffer.points[i + 5] - labelGap - arrowHeight, textPaint);
        }
        labelRect.left += dx;
        labelRect.right += dx;
        labelRect.top += dy;
        labelRect.bottom += dy;
        // Outline first, then the fill over it, then the text in the first color, matching
        // drawUpLabel.
        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(maxVisibleCount2);
        canvas.drawRoundRect(labelRect, labelHeight / 2, labelHeight / 2, textPaint);
        textPaint.setColor(highlightColor);
        canvas.drawText(down, buffer.points[i] + dx, labelRect.top + labelHeight / 2 + textHeight / 2.0f, textPaint);
    }

    @Override
    public void drawHighlighted(Canvas canvas, Sample[] sample) {
        if (chart.getCandleData().getDataSet().getDrawOrder() != 202)
            return;
        for (int i = 0; i < sample.length; i++) {
            int xIndex = sample[i].getIndex();

            CandleDataSet set = chart.getCandleData().getDataSet();

            if (set == null || !set.isHighlightVisible())
                continue;

            CandleEntry e = set.getEntryForXIndex(xIndex);

            if (e == null || e.getXIndex() != xIndex)
                continue;


            // Legend text is 10 dp, while signal labels are 9 dp. That is why textHeight is
            // computed again here instead of being reused.
            textPaint.setTextSize(Utils2.dp(10f));
            textPaint.setStyle(Paint.Style.FILL);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            int textHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2.0d);
            // The baseline sits half of labelSize plus textHeight below the content top. For
            // example, labelSize 20 and textHeight 7 put it 17 below.
            float textY = chart.getContentRect().top + (chart.getCandleData().getDataSet().labelSize / 2.0f + textHeight / 2.0f);
            linePaint.setStrokeWidth(set.getLineWidth2());
            trendPaint.setStrokeWidth(set.getLineWidth2());

            // If the entry carries no indicator, the method returns instead of continuing, so
            // samples later in the array are not drawn.
            if (!(e.getLeftEntry() instanceof MovingAverageCrossIndicator))
                return;

            MovingAverageCrossIndicator movingAverageCrossIndicator = (MovingAverageCrossIndicator) e.getLeftEntry();
            if (movingAverageCrossIndicator == null)
                return;

            if (set.maxColor == 99) {
                // formatValue returns an empty string for missing values, so the prefix is still
                // drawn with nothing after it.
                String text = "CG线:" + formatValue(movingAverageCrossIndicator.averageClose);
                // Legend items run left to right. Each x advances by the previous item's measured
                // width plus labelSpacing, so widths must be measured after the text size and style
                // are set.
                float x = chart.getContentRect().left + labelOffset;
                float textWidth = 0.0f;
                textWidth = textPaint.measureText(text);
                textPaint.setColor(chart.getCandleData().getDataSet().cgColor);
                canvas.drawText(text, x, textY, textPaint);

                if (movingAverageCrossIndicator.signalRising) {
                    textPaint.setColor(chart.getCandleData().getDataSet().trendUpColor);
                } else {
                    textPaint.setColor(chart.getCandleData().getDataSet().trendDownColor);
                }
                text = "趋势线:" + formatValue(movingAverageCrossIndicator.signal);
                float textWidth2 = textPaint.measureText(text);
                // Worked advance: with measured widths of 60 and 70 and a labelSpacing of 8, the
                // second item starts at x0 + 68 and the third at x0 + 146.
                x += textWidth + labelSpacing;
                canvas.drawText(text, x, textY, textPaint);

                textPaint.setColor(chart.getCandleData().getDataSet().upColor);
                x += textWidth2 + labelSpacing;
                // The C value is drawn in upColor and the G value in pivotGColor, each placed
                // after the previous item's measured width.
                text = "核心点位C:" + formatValue(movingAverageCrossIndicator.maxValue);
                textWidth = textPaint.measureText(text);
                canvas.drawText(text, x, textY, textPaint);
                textPaint.setColor(chart.getCandleData().getDataSet().pivotGColor);
                x += textWidth + labelSpacing;
                text = "核心点位G:" + formatValue(movingAverageCrossIndicator.lastValue);
                canvas.drawText(text, x, textY, textPaint);
            } else if (set.maxColor == 98) {
                // Mode 98 legend: a fixed title in the getMaxVisibleCount color, followed by the
                // gold and silver values in the same colors as their lines.
                float textWidth = 0.0f;
                float x = chart.getContentRect().left + labelOffset;
                textPaint.setColor(set.getMaxVisibleCount());
                textWidth = textPaint.measureText("波段神兵");
                canvas.drawText("波段神兵", x, textY, textPaint);
                x += textWidth + labelSpacing;
                String text = "金线:" + formatValue(movingAverageCrossIndicator.maxValue);
                textWidth = textPaint.measureText(text);
                textPaint.setColor(chart.getCandleData().getDataSet().downColor);
                canvas.drawText(text, x, textY, textPaint);
                x += textWidth + labelSpacing;
                textPaint.setColor(chart.getCandleData().getDataSet().neutralColor);
                text = "银线:" + formatValue(movingAverageCrossIndicator.lastValue);
                canvas.drawText(text, x, textY, textPaint);

            }
        }
    }

    @Override
    public void drawExtraLayers(Canvas canvas) {
        if (chart.getCandleData().getDataSet().getDrawOrder() != 202)
            return;
        textPaint.setTextSize(Utils2.dp(10f));
        textPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2.0d);
        float textY = chart.getContentRect().top + (chart.getCandleData().getDataSet().labelSize / 2.0f + textHeight / 2.0f);
        // For example, a highest visible index of 120 reads the entry at x index 119.
        int i = chart.getHighestVisibleXIndex() - 1;
        CandleDataSet set = chart.getCandleData().getDataSet();
        linePaint.setStrokeWidth(set.getLineWidth2());
        trendPaint.setStrokeWidth(set.getLineWidth2());

        if (set == null)
            return;
        CandleEntry e = set.getEntryForXIndex(i);

        if (e == null || e.getXIndex() != i)
            return;
        if (!(e.getLeftEntry() instanceof MovingAverageCrossIndicator))
            return;

        MovingAverageCrossIndicator movingAverageCrossIndicator = (MovingAverageCrossIndicator) e.getLeftEntry();
        if (movingAverageCrossIndicator == null)
            return;

        float x = chart.getContentRect().left + labelOffset;
        if (set.maxColor == 99) {
            // Writes a debug log entry with the C value, the index and the indicator's hash code
            // on every mode 99 draw.
            org.ellalix.log.Logger.logDebug("debugcg", "绘制：" + movingAverageCrossIndicator.maxValue, "posion = " + i, Integer.valueOf(movingAverageCrossIndicator.hashCode()));
            // Same four-item layout as the mode 99 branch of drawHighlighted: items are placed
            // left to right, each advanced by its measured width plus labelSpacing.
            String text = "CG线:" + formatValue(movingAverageCrossIndicator.averageClose);
            float textWidth = textPaint.measureText(text);
            textPaint.setColor(chart.getCandleData().getDataSet().cgColor);
            canvas.drawText(text, x, textY, textPaint);
            if (movingAverageCrossIndicator.signalRising) {
                textPaint.setColor(chart.getCandleData().getDataSet().trendUpColor);
            } else {
                textPaint.setColor(chart.getCandleData().getDataSet().trendDownColor);
            }
            text = "趋势线:" + formatValue(movingAverageCrossIndicator.signal);
            float textWidth2 = textPaint.measureText(text);
            x += textWidth + labelSpacing;
            canvas.drawText(text, x, textY, textPaint);
            textPaint.setColor(chart.getCandleData().getDataSet().upColor);
            x += textWidth2 + labelSpacing;
            text = "核心点位C:" + formatValue(movingAverageCrossIndicator.maxValue);
            textWidth = textPaint.measureText(text);
            canvas.drawText(text, x, textY, textPaint);
            textPaint.setColor(chart.getCandleData().getDataSet().pivotGColor);
            x += textWidth + labelSpacing;
            text = "核心点位G:" + formatValue(movingAverageCrossIndicator.lastValue);
            canvas.drawText(text, x, textY, textPaint);
        } else if (set.maxColor == 98) {
            // Mode 98: a fixed title followed by the gold and silver values, laid out the same
            // way.
            textPaint.setColor(chart.getCandleData().getDataSet().getMaxVisibleCount());
            float textWidth = textPaint.measureText("波段神兵");
            canvas.drawText("波段神兵", x, textY, textPaint);
            x += textWidth + labelSpacing;
            String text = "金线:" + formatValue(movingAverageCrossIndicator.maxValue);
            textWidth = textPaint.measureText(text);
            textPaint.setColor(chart.getCandleData().getDataSet().downColor);
            canvas.drawText(text, x, textY, textPaint);
            x += textWidth + labelSpacing;
            textPaint.setColor(chart.getCandleData().getDataSet().neutralColor);
            text = "银线:" + formatValue(movingAverageCrossIndicator.lastValue);
            canvas.drawText(text, x, textY, textPaint);

        }
    }

    /**
     * Both 0 and Float.MIN_VALUE count as no value and yield an empty string, so a real zero is
     * hidden as well. Any other value is formatted with the data set's decimalDigits.
     */
    private String formatValue(float value) {
        if (value == 0.0f || value == Float.MIN_VALUE)
            return "";
        int decimals = chart.getCandleData().getDataSet().decimalDigits;
        // A decimalDigits of -1 falls back to the chart's default formatter with one extra decimal;
        // for example, 2 default decimals give 3.
        if (decimals == -1) {
            decimals = chart.getDefaultValueFormatter().getDigits() + 1;
        }
        return Utils2.formatNumber(value, decimals);
    }


    /**
     * Draws nothing, so this renderer adds no grid lines of its own.
     */
    @Override
    public void drawGridLines(Canvas canvas) {

    }
}
