/*
 * Draws the MACD pane: histogram bars measured from a fixed zero line, DIF and DEA lines, the
 * y-axis extremes, and a labelled row of values. drawData calls the parent's drawData first, then
 * drawMacd, then drawAxisValues. CandleBuffer2 holds 8 floats per entry; the code reads slot 0 as
 * bar left, slot 1 as bar top, slot 2 as bar right, slots 4 and 5 as the DIF point and slot 7 as
 * the DEA y. The four paths are created on the first initBuffers call, reused across frames and
 * reset at the end of each drawMacd. The value row comes from drawHighlighted for highlighted
 * samples and from drawExtraLayers for the entry before the highest visible x index, with each
 * value scaled by phaseY.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.MacdEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.CandleBuffer2;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

public class MacdRenderer extends HighlightRenderer {
    /**
     * Sized in initBuffers at 8 floats per entry.
     */
    private CandleBuffer2 candleBuffer;
    private float[] matrixValues = new float[9];

    public MacdRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int highLightId) {
        super(chart, animationPhase, viewPortHandler, highLightId);
    }

    @Override
    public void initBuffers() {
        CandleDataSet candleDataSet = chart.getCandleData().getDataSet();
        strokeWidth = Utils2.dpToPx(2.0f);
        // Example: 100 entries need 800 floats, and the size is fixed at the entry count at call
        // time.
        candleBuffer = new CandleBuffer2(candleDataSet.getSize() * 8);
        // The paths are created only once, and later calls keep the same instances.
        if (difPath == null) {
            difPath = new Path();
            deaPath = new Path();
            upPath = new Path();
            downPath = new Path();
        }
    }

    @Override
    public void drawData(Canvas canvas) {
        // The parent draws first, so its output lies beneath the MACD drawing.
        super.drawData(canvas);
        drawMacd(canvas, chart.getCandleData().getDataSet());
        drawAxisValues(canvas, true);
    }

    private float strokeWidth;

    private void drawMacd(Canvas canvas, CandleDataSet dataSet) {
        // MACD values are plotted against the right axis, unlike the MA lines.
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.RIGHT);

        float phaseX = animationPhase.getPhaseX();
        float phaseY = animationPhase.getPhaseY();

        List<CandleEntry> causeLists = dataSet.getEntries();

        Entry from = dataSet.getEntryForXIndex(lowestXIndex);
        Entry to = dataSet.getEntryForXIndex(highestXIndex);

        int fromIndex = Math.max(dataSet.indexOf(from), 0);
        int toIndex = Math.min(dataSet.indexOf(to) + 1, causeLists.size());
        // Trailing entries counted by visibleOffset are never drawn.
        if (toIndex > causeLists.size() - dataSet.visibleOffset) {
            toIndex = causeLists.size() - dataSet.visibleOffset;
        }
        // Example: fromIndex 10 and toIndex 50 give 40 entries and 320 buffer floats.
        int size = toIndex - fromIndex;
        int totalLength = size * 8;

        // Upper bound passed to isInBoundsX, growing with phaseX; 40 entries at phaseX 0.25 from
        // index 10 give 20.
        final int max = (int) Math.ceil(size * phaseX + fromIndex);

        paint.setStrokeWidth(dataSet.getLineWidth2());
        candleBuffer.setBarWidthRatio(dataSet.getBarWidthRatio());
        candleBuffer.setScale(phaseX, phaseY);
        candleBuffer.setMinX(fromIndex);
        candleBuffer.setMaxX(toIndex);
        // A failed fill skips the frame before any path is touched.
        try {
            candleBuffer.fillBuffer(causeLists);
        } catch (Exception e) {
            return;
        }
        // Converts the buffer in place to pixels.
        trans.toPixelsForMode(candleBuffer.buffer, 402);

        // Both lines start at the first entry's x from slot 4; DIF takes its y from slot 5 and DEA
        // from slot 7.
        float startX = candleBuffer.buffer[4];
        float startY = candleBuffer.buffer[5];
        difPath.moveTo(startX, startY);

        startY = candleBuffer.buffer[7];
        deaPath.moveTo(startX, startY);

        // y position of the histogram's zero line
        float limitoValue = chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f + (1 - chart.getCandleData().getDataSet().barSpace - 0.06f) / 2);

        // The zero line limitoValue is halfway between bottom * (barSpace + 0.06) and the bottom.
        // Example: bottom 400 and barSpace 0.2 give 400 * (0.26 + 0.37) = 252.
        for (int baseIndex = 0; baseIndex < totalLength; baseIndex += 8) {
            CandleEntry cause = causeLists.get(baseIndex / 8 + fromIndex);
            if (isInBoundsX(cause.getXIndex(), lowestXIndex, max)) {
                float macdLeft = candleBuffer.buffer[baseIndex];
                float macdRight = candleBuffer.buffer[baseIndex + 2];
                float macdTop = candleBuffer.buffer[baseIndex + 1];
                // Every entry in the window must hold a MacdEntry, or this cast throws.
                float macd = ((MacdEntry) cause.getEntry()).getMacd();
                // Negative bars hang below the zero line with at least 1 px of height. Example: a
                // top of 252.4 against a zero line of 252 becomes 253.
                if (macd < 0) {
                    paint.setColor(dataSet.getFillAlpha());
                    macdTop = candleBuffer.buffer[baseIndex + 1];
                    if (macdTop - limitoValue < 1f) {
                        macdTop = limitoValue + 1f;
                    }
                    downPath.moveTo(macdLeft, limitoValue);
                    downPath.lineTo(macdRight, limitoValue);
                    downPath.lineTo(macdRight, macdTop);
                    downPath.lineTo(macdLeft, macdTop);
                } else if (macd > 0) {
                    paint.setColor(dataSet.getFillColor());
                    macdTop = candleBuffer.buffer[baseIndex + 1];
                    if (limitoValue - macdTop < 1f) {
                        macdTop = limitoValue - 1f;
                    }
                    upPath.moveTo(macdLeft, macdTop);
                    upPath.lineTo(macdRight, macdTop);
                    upPath.lineTo(macdRight, limitoValue);
                    upPath.lineTo(macdLeft, limitoValue);
                } else {
                    //水平线
                    paint.setColor(dataSet.getFillColor());
                    // A zero value still gets a 1 px bar below the zero line, but it goes into
                    // upPath and so is filled with positiveColor.
                    macdTop = limitoValue + 1f;
                    upPath.moveTo(macdLeft, macdTop);
                    upPath.lineTo(macdRight, macdTop);
                    upPath.lineTo(macdRight, limitoValue);
                    upPath.lineTo(macdLeft, limitoValue);
                }
                // The first entry is skipped because moveTo already placed both lines there.
                if (baseIndex > 0) {
                    float dif = candleBuffer.buffer[baseIndex + 4];
                    float dif2 = candleBuffer.buffer[baseIndex + 5];
                    difPath.lineTo(dif, dif2);
                    float dea = candleBuffer.buffer[baseIndex + 7];
                    // DEA reuses the DIF x, since both lines share slot 4.
                    deaPath.lineTo(dif, dea);
                }
            }
        }

        // The DIF and DEA line colors come from getRotation and getOffset, which the value labels
        // also use.
        linePaint.setColor(chart.getCandleData().getDataSet().getRotation());
        canvas.drawPath(difPath, linePaint);

        linePaint.setColor(chart.getCandleData().getDataSet().getOffset());
        canvas.drawPath(deaPath, linePaint);

        // The fill colors are negativeColor and positiveColor; the paint stays in FILL style
        // afterwards.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dataSet.negativeColor);
        canvas.drawPath(downPath, paint);
        // Every path is reset after drawing so that bars and lines do not pile up across frames.
        downPath.reset();

        paint.setColor(dataSet.positiveColor);
        canvas.drawPath(upPath, paint);
        upPath.reset();

        difPath.reset();
        deaPath.reset();
    }

    @Override
    public void drawHighlighted(Canvas canvas, Sample[] sampleArray) {
        // The parent's highlight runs first, and then the title and values are drawn for each
        // sample.
        super.drawHighlighted(canvas, sampleArray);
        for (int highLightPointIndex = 0; highLightPointIndex < sampleArray.length; highLightPointIndex++) {
            paint.setTextSize(Utils2.dpToPx(10f));
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float fontOffset = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
            // The extra 2 dp moves the baseline down so it clears the top of the MACD region.
            fontOffset += Utils2.dpToPx(2f);
            // The title shows the three ChartConstants values in parentheses.
            String realLabelStr = "MACD(" + ChartConstants.AXIS_TEXT_SIZE + "," + ChartConstants.TOP_MARGIN + "," + ChartConstants.LEFT_MARGIN + ")";
            float w = paint.measureText(realLabelStr);
            paint.setColor(chart.getCandleData().getDataSet().getTickCount());
            paint.setColor(chart.getCandleData().getDataSet().getMaxVisibleCount());
            float left = chart.getContentRect().left + labelOffset;
            // The baseline is the top of the MACD region, bottom * (barSpace + 0.06), plus
            // fontOffset.
            float bottom = chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f) + fontOffset;
            canvas.drawText(realLabelStr, left, bottom, paint);

            int index = sampleArray[highLightPointIndex].getIndex();
            CandleDataSet set = chart.getCandleData().getDataSet();
            if (set != null && set.isHighlightVisible()) {
                CandleEntry cause = set.getEntryForXIndex(index);
                if (cause != null && cause.getXIndex() == index) {
                    paint.setColor(this.chart.getCandleData().getDataSet().getTickCount());
                    float difW, macdW;
                    Object candleEntry = cause.getEntry();
                    // Stops for all remaining samples when the entry is not a MacdEntry.
                    if (!(candleEntry instanceof MacdEntry)) {
                        return;
                    }
                    MacdEntry macdEntry = (MacdEntry) candleEntry;
                    if (macdEntry == null) {
                        return;
                    }
                    // Scaling by phaseY makes the shown values grow with the vertical animation.
                    String difStr = formatMacdValue(macdEntry.getDif() * this.animationPhase.getPhaseY(), 0);
                    difW = paint.measureText(difStr);
                    String deaStr = formatMacdValue(macdEntry.getDea() * this.animationPhase.getPhaseY(), 1);
                    paint.measureText(deaStr);
                    String macdStr = formatMacdValue(macdEntry.getMacd() * this.animationPhase.getPhaseY(), 2);
                    macdW = paint.measureText(macdStr);
                    // The row order is MACD, DIF, DEA; each text is offset by the widths of those
                    // before it plus one more labelSpacing.
                    float left2 = chart.getContentRect().left + w + labelOffset;
                    float bottom2 = chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f) + fontOffset;
                    paint.setColor(chart.getCandleData().getDataSet().getBarSpaceValue());
                    canvas.drawText(macdStr, left2 + labelSpacing, bottom2, paint);
                    paint.setColor(chart.getCandleData().getDataSet().getRotation());
                    canvas.drawText(difStr, left2 + labelSpacing * 2 + macdW, bottom2, paint);
                    paint.setColor(chart.getCandleData().getDataSet().getOffset());
                    canvas.drawText(deaStr, left2 + labelSpacing * 3 + macdW + difW, bottom2, paint);
                }
            }
        }
    }

    @Override
    public void drawGridLines(Canvas canvas) {
        super.drawGridLines(canvas);
    }

    /**
     * Writes the right-axis maximum and minimum in one of two layouts. When getDrawIndex is 301,
     * right-aligned 8 dp text goes inside the content rect. Otherwise the text goes left of the
     * content rect, sized to fit there, and a "0.00" label is added at the zero line.
     */
    private void drawAxisValues(Canvas canvas, boolean enabled) {
        if (enabled) {
            {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(chart.getCandleData().getDataSet().getFlatLineWidth());
                Paint.FontMetrics fontmetrics = paint.getFontMetrics();
                float fontOffset = (int) ((Math.ceil(fontmetrics.descent - fontmetrics.top) + 2) / 2);
                float horizontalGap = Utils2.dpToPx(6f);
                float verticalGap = Utils2.dpToPx(2f);
                double maxLows = chart.getCandleData().getYMax(YAxis.AxisDependency.RIGHT);
                // Uses the formatter's digit count plus one, floored at 0.
                String str1 = Utils2.formatDouble(maxLows, (chart.getDefaultValueFormatter().getDigits() + 1 >= 0) ? (chart.getDefaultValueFormatter().getDigits() + 1) : 0);
                if (chart.getCandleData().getDataSet().getDrawIndex() == 301) {
                    paint.setTextSize(Utils2.dpToPx(8f));
                } else {
                    // Sizes the text for the maximum with a minus sign added, so it fits in the
                    // space left of the content rect.
                    adjustTextSize(chart.getContentRect().left, "-" + str1);
                }
                float str1W = paint.measureText(str1);
                if (chart.getCandleData().getDataSet().getDrawIndex() == 301) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    float bottom = chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f) + fontOffset;
                    canvas.drawText(str1, chart.getContentRect().right - horizontalGap, bottom + verticalGap, paint);
                    String v4 = Utils2.formatDouble((double) chart.getCandleData().getYMin(YAxis.AxisDependency.RIGHT),
                            (chart.getDefaultValueFormatter().getDigits() + 1 >= 0) ? (chart.getDefaultValueFormatter().getDigits() + 1) : 0);
                    canvas.drawText(v4, chart.getContentRect().right - horizontalGap, chart.getContentRect().bottom - verticalGap, paint);
                    // Alignment is set back to LEFT because the other text drawing measures and
                    // places from the left.
                    paint.setTextAlign(Paint.Align.LEFT);
                } else {
                    float left = chart.getContentRect().left;
                    float bottom = chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f) + fontOffset;
                    canvas.drawText(str1, left - str1W - horizontalGap, bottom + verticalGap, paint);
                    String v4 = Utils2.formatDouble((double) chart.getCandleData().getYMin(YAxis.AxisDependency.RIGHT),
                            (chart.getDefaultValueFormatter().getDigits() + 1 >= 0) ? (chart.getDefaultValueFormatter().getDigits() + 1) : 0);
                    float v4W = paint.measureText(v4);

                    float f4 = paint.measureText("0.00");
                    canvas.drawText(v4, left - v4W - horizontalGap, chart.getContentRect().bottom - verticalGap, paint);
                    // "0.00" is placed at the same height as the histogram zero line, and adding
                    // half of fontOffset centers it there.
                    canvas.drawText("0.00", left - f4 - horizontalGap, (float) (chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f + (1 - chart.getCandleData().getDataSet().barSpace - 0.06) / 2)) + fontOffset / 2, paint);

                }
            }
        }
    }

    @Override
    public void drawExtraLayers(Canvas canvas) {
        this.paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Utils2.dpToPx(10f));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontOffset = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
        float verticalGap = Utils2.dpToPx(2f);
        String realLabelStr = "MACD(" + ChartConstants.AXIS_TEXT_SIZE + "," + ChartConstants.TOP_MARGIN + "," + ChartConstants.LEFT_MARGIN + ")";
        float w = paint.measureText(realLabelStr);
        paint.setColor(chart.getCandleData().getDataSet().getTickCount());
        paint.setColor(chart.getCandleData().getDataSet().getMaxVisibleCount());
        float left = chart.getContentRect().left + labelOffset;
        float bottom = chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f) + fontOffset;
        canvas.drawText(realLabelStr, left, bottom + verticalGap, paint);

        // Like the MA pane, this shows the entry one before the highest visible x index, and only
        // on an exact index match.
        int xIndex = chart.getHighestVisibleXIndex() - 1;
        CandleDataSet candleDataSet = chart.getCandleData().getDataSet();
        if (candleDataSet == null) return;
        CandleEntry cause = candleDataSet.getEntryForXIndex(xIndex);
        if (cause != null && cause.getXIndex() == xIndex) {
            paint.setColor(chart.getCandleData().getDataSet().getTickCount());
            paint.setTextSize(Utils2.dpToPx(10f));
            Object candleEntry = cause.getEntry();
            if (!(candleEntry instanceof MacdEntry)) return;
            MacdEntry macdEntry = (MacdEntry) candleEntry;
            if (macdEntry == null) return;
            float difW, macdW;
            String difStr = formatMacdValue(macdEntry.getDif() * animationPhase.getPhaseY(), 0);
            difW = paint.measureText(difStr);
            String deaStr = formatMacdValue(macdEntry.getDea() * animationPhase.getPhaseY(), 1);
            paint.measureText(deaStr);
            String macdStr = formatMacdValue(macdEntry.getMacd() * animationPhase.getPhaseY(), 2);
            macdW = paint.measureText(macdStr);
            float left2 = chart.getContentRect().left + w + labelOffset;
            // Uses the same baseline as the title, including verticalGap, so the values line up
            // with it.
            float bottom2 = chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f) + fontOffset + verticalGap;
            paint.setColor(chart.getCandleData().getDataSet().getBarSpaceValue());
            canvas.drawText(macdStr, left2 + labelSpacing, bottom2, paint);
            paint.setColor(chart.getCandleData().getDataSet().getRotation());
            canvas.drawText(difStr, left2 + labelSpacing * 2 + macdW, bottom2, paint);
            paint.setColor(chart.getCandleData().getDataSet().getOffset());
            canvas.drawText(deaStr, left2 + labelSpacing * 3 + macdW + difW, bottom2, paint);
        }
    }

    /**
     * Formats with 2 plus the formatter's digit count (floored at 0) decimals; for example, 2
     * digits give 4 decimals. type 0 gives a "DIF:" prefix, 1 gives "DEA:" and any other value
     * gives "MACD:". An exact zero returns the prefix alone, so a zero value leaves an empty slot
     * in the row.
     */
    private String formatMacdValue(double macd, int type) {
        int minLenth = 2 + (chart.getDefaultValueFormatter().getDigits() >= 0 ? chart.getDefaultValueFormatter().getDigits() : 0);
        int digits = minLenth;
        if (macd != 0) {
            if (type == 0) {
                return "DIF:" + Utils2.formatDouble(macd, digits);
            } else if (type == 1) {
                return "DEA:" + Utils2.formatDouble(macd, digits);
            } else {
                return "MACD:" + Utils2.formatDouble(macd, digits);
            }
        } else {
            if (type == 0) {
                return "DIF:";
            } else if (type == 1) {
                return "DEA:";
            } else {
                return "MACD:";
            }
        }
    }

    /**
     * These stay null until the first initBuffers call, and drawMacd relies on them existing.
     */
    private Path difPath;
    private Path deaPath;
    private Path upPath;
    private Path downPath;
}
