/*
 * Draws moving-average lines across the candle pane and a row of labelled MA values along its top
 * edge. initBuffers must run before any draw call, because it sizes a LineBuffer4 with stride
 * floats per entry (one x,y pair per line) and creates one Path per line. drawLines fills that
 * buffer for the visible window, maps it to pixels with the left-axis transformer, then builds,
 * draws and resets each line's path in turn. drawHighlighted writes the values of each highlighted
 * sample's entry, and drawExtraLayers writes those of the entry just before the highest visible x
 * index. lineColors starts as a built-in palette but is replaced by the data set's maColors on
 * every drawLines call, so the value labels use those colors once a frame has been drawn.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.MaEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.LineBuffer4;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class MaRenderer2 extends ChartRenderer {

    private List<Path> paths;
    private LineBuffer4 lineBuffer;
    /**
     * Indexed by the values held in ChartConstants.EMPTY_INTS, not by line position.
     */
    private int[] lineColors = new int[]{Color.parseColor("#abacac"), Color.parseColor("#e6c73c"), Color.parseColor("#bc64b9"), Color.parseColor("#f68b40"),
            Color.parseColor("#4cc2b4"), Color.parseColor("#6b66e5"), Color.parseColor("#34ae6f"), Color.parseColor("#d44c8e")};
    /**
     * Set in initBuffers to ChartConstants.EMPTY_INTS.length, so there is one line per element of
     * that array.
     */
    private int lineCount;
    /**
     * Two floats per line per entry; with 4 lines the stride is 8.
     */
    private int stride;

    protected CandleChart chart;

    /**
     * The chart must already hold candle data when initBuffers runs, since it reads the data set's
     * size.
     */
    public MaRenderer2(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int highLightId) {
        super(animationPhase, viewPortHandler, highLightId);
        this.chart = chart;
    }

    @Override
    public void initBuffers() {
        // The buffer is sized from the entry count at this moment; for example, 100 entries with 3
        // lines give 100 * 6 = 600 floats.
        CandleDataSet candleDataSet = chart.getCandleData().getDataSet();
        lineCount = ChartConstants.EMPTY_INTS.length;
        stride = lineCount * 2;
        lineBuffer = new LineBuffer4(candleDataSet.getSize() * stride);
        // One reusable Path per line, kept in line order so lineIndex selects its path.
        paths = new ArrayList();
        for (int i = 0; i < lineCount; i++) {
            paths.add(new Path());
        }
    }

    @Override
    public void drawData(Canvas canvas) {
        drawLines(canvas, chart.getCandleData().getDataSet());
    }

    private void drawLines(Canvas canvas, CandleDataSet dataSet) {
        // MA values are plotted against the left axis.
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);

        float phaseX = animationPhase.getPhaseX();
        float phaseY = animationPhase.getPhaseY();
        // From here on the draw and label colors come from the data set.
        lineColors = dataSet.maColors;
        List<CandleEntry> causeLists = dataSet.getEntries();

        Entry from = dataSet.getEntryForXIndex(lowestXIndex);
        Entry to = dataSet.getEntryForXIndex(highestXIndex);
        // This is the same window as the MACD pane: clamped to the list and stopping before the
        // visibleOffset trailing entries.
        int fromIndex = Math.max(dataSet.indexOf(from), 0);
        // The +1 makes toIndex exclusive. Example: a first visible entry at index 10, a last at
        // 49, a list of 60 and visibleOffset 5 give fromIndex 10 and toIndex 50, which is below
        // the limit of 55 and so is kept.
        int toIndex = Math.min(dataSet.indexOf(to) + 1, causeLists.size());
        if (toIndex > causeLists.size() - dataSet.visibleOffset) {
            toIndex = causeLists.size() - dataSet.visibleOffset;
        }
        // Scale and range must be set before fillBuffer, which fills only entries from fromIndex
        // up to toIndex.
        lineBuffer.setScale(phaseX, phaseY);
        lineBuffer.setMinX(fromIndex);
        lineBuffer.setMaxX(toIndex);

        // If filling fails, nothing is drawn this frame and the paths stay untouched.
        try {
            lineBuffer.fillBuffer(causeLists);
        } catch (Exception e) {
            return;
        }
        // Converts the buffer in place, so every later read gives pixel coordinates.
        trans.toPixelsForMode(lineBuffer.buffer, 401);
        int currentTotalLength = toIndex - fromIndex;
        int totalLength = currentTotalLength * stride;
        // Upper bound for isInBoundsX that follows the horizontal animation. Example: 40 window
        // entries, phaseX 0.5 and fromIndex 10 give ceil(30) = 30.
        final int max = (int) Math.ceil(currentTotalLength * phaseX + fromIndex);
        float startX = 0f;
        float startY = 0f;
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            // The SCALE_TABLE entry selected by this line's EMPTY_INTS value is the entry index
            // where the line begins.
            int startxIndex = ChartConstants.SCALE_TABLE[ChartConstants.EMPTY_INTS[lineIndex]];
            int startOffset = startxIndex - fromIndex;
            // The start point is one window entry before the line's first point, floored at 0.
            // Example: startxIndex 20 with fromIndex 10 gives startOffset 10 and realIndex 9.
            int realIndex = startOffset - 1 > 0 ? startOffset - 1 : 0;
            boolean flag = false;
            // flag records whether a start point could be read from the buffer, and only then is
            // the path drawn.
            if (stride * realIndex > lineBuffer.buffer.length - 1) {
                flag = false;
            } else {
                // Every group of stride floats begins with the shared x, and each line's y sits at
                // lineIndex * 2 + 1.
                startX = lineBuffer.buffer[stride * realIndex];
                startY = lineBuffer.buffer[(realIndex) * stride + lineIndex * 2 + 1];
                flag = true;
            }
            paths.get(lineIndex).moveTo(startX, startY);
            // Each step moves to the next entry's group, and baseIndex / stride + fromIndex maps
            // it back to its list position.
            for (int baseIndex = 0; baseIndex < totalLength; baseIndex += stride) {
                CandleEntry cause = causeLists.get(baseIndex / stride + fromIndex);
                if (isInBoundsX(cause.getXIndex(), lowestXIndex, max)) {
                    // Uses the same slot layout as the start point: x is shared by all lines, and
                    // y is specific to this line.
                    float pointX = lineBuffer.buffer[baseIndex];
                    float pointY = lineBuffer.buffer[baseIndex + lineIndex * 2 + 1];
                    // the line starts once enough entries exist for its period
                    if ( baseIndex > 0&&(fromIndex >= startxIndex||baseIndex/stride>=startOffset)) {
                        // Continuing the example with startOffset 10: points from the 11th window
                        // entry onward are joined to the moveTo point, and when the window begins
                        // at or after startxIndex, every point after the first is joined.
                        paths.get(lineIndex).lineTo(pointX, pointY);
                    }

                }
            }
            if (flag) {
                // The color is looked up by the same EMPTY_INTS value used for the SCALE_TABLE
                // lookup, so line and label colors match.
                linePaint.setColor(lineColors[ChartConstants.EMPTY_INTS[lineIndex]]);
                canvas.drawPath(paths.get(lineIndex), linePaint);
                // Cleared after drawing so the next frame does not add to this frame's segments.
                paths.get(lineIndex).reset();
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas canvas, Sample[] sampleArray) {
        // For every highlighted sample, the "MA" title is drawn again and the value row is drawn
        // from the sample's entry.
        for (int highLightPointIndex = 0; highLightPointIndex < sampleArray.length; highLightPointIndex++) {
            paint.setTextSize(Utils2.dpToPx(10f));
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Half of the rounded-up text height plus 2, cut to an int. Example: descent - top =
            // 12.4 gives ceil 13, plus 2 is 15, halved to 7.5 and cut to 7.
            float fontOffset = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
            // Centers the baseline in the labelSize band at the top of the content rect.
            float heightOffset = (this.chart.getCandleData().getDataSet().labelSize / 2f) + fontOffset / 2;
            Utils2.dpToPx(2f);
            String realLabelStr = "MA";
            float textWidth = paint.measureText(realLabelStr);
            // The title is colored with the value from getMaxVisibleCount, and the values below
            // use getTickCount before each takes its line color.
            paint.setColor(chart.getCandleData().getDataSet().getMaxVisibleCount());
            float left = chart.getContentRect().left + labelOffset;
            float bottom = chart.getContentRect().top + heightOffset;
            canvas.drawText(realLabelStr, left, bottom, paint);

            int index = sampleArray[highLightPointIndex].getIndex();
            CandleDataSet set = chart.getCandleData().getDataSet();
            if (set != null && set.isHighlightVisible()) {
                // Drawing continues only when the entry found has exactly the sample's x index.
                CandleEntry cause = set.getEntryForXIndex(index);
                if (cause != null && cause.getXIndex() == index) {
                    paint.setColor(this.chart.getCandleData().getDataSet().getTickCount());
                    MaEntry maEntry;
                    // The MA values come from the entry's left entry, and drawing stops for all
                    // remaining samples when that entry is not an MaEntry.
                    Object candleEntry = cause.getLeftEntry();
                    if (!(candleEntry instanceof MaEntry)) {
                        return;
                    }
                    maEntry = (MaEntry) candleEntry;
                    if (maEntry == null) {
                        return;
                    }
                    // The value row starts after the title's width plus one labelSpacing.
                    float left2 = chart.getContentRect().left + labelOffset + textWidth + labelSpacing;
                    float bottom2 = chart.getContentRect().top + heightOffset;
                    for (int i = 0; i < maEntry.getMaValues().length; i++) {
                        String str;
                        float ma = maEntry.getMaValues()[i];
                        int realMaCount = ChartConstants.SCALE_TABLE[ChartConstants.EMPTY_INTS[i]];
                        // A value of exactly zero is shown as an empty string, so the label shows
                        // only "MA", the table value and a colon.
                        if (ma != 0f) {
                            // A decimalDigits of -1 means the formatter's digit count plus one is
                            // used; for example, 2 gives 3 decimals.
                            int decimalsize = (chart.getCandleData().getDataSet().decimalDigits == -1) ? (chart.getDefaultValueFormatter().getDigits() + 1) : chart.getCandleData().getDataSet().decimalDigits;
                            str = Utils2.formatFloat(ma, decimalsize);
                        } else {
                            str = "";
                        }
                        paint.setColor(lineColors[ChartConstants.EMPTY_INTS[i]]);
                        realLabelStr = "MA" + realMaCount + ":" + str;
                        canvas.drawText(realLabelStr, left2, bottom2, paint);
                        float nextWidth = paint.measureText(realLabelStr);
                        // Each label moves the next one right by its own measured width plus
                        // labelSpacing.
                        left2 += nextWidth + labelSpacing;
                    }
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
        float heightOffset = (this.chart.getCandleData().getDataSet().labelSize / 2f) + fontOffset / 2;
        Utils2.dpToPx(2f);
        String realLabelStr = "MA";
        float textWidth = paint.measureText(realLabelStr);
        paint.setColor(chart.getCandleData().getDataSet().getMaxVisibleCount());
        float left = chart.getContentRect().left + labelOffset;
        float bottom = chart.getContentRect().top + heightOffset;
        canvas.drawText(realLabelStr, left, bottom, paint);

        // Shows the entry one before the highest visible x index, and only if an entry with
        // exactly that index exists.
        int xIndex = chart.getHighestVisibleXIndex() - 1;
        CandleDataSet set = chart.getCandleData().getDataSet();
        if (set == null) return;
        CandleEntry cause = set.getEntryForXIndex(xIndex);
        if (cause != null && cause.getXIndex() == xIndex) {
            paint.setColor(chart.getCandleData().getDataSet().getTickCount());
            paint.setTextSize(Utils2.dpToPx(10f));
            MaEntry maEntry;
            Object candleEntry = cause.getLeftEntry();
            if (!(candleEntry instanceof MaEntry)) return;
            maEntry = (MaEntry) candleEntry;
            if (maEntry == null) return;
            float left2 = chart.getContentRect().left + labelOffset + textWidth + labelSpacing;
            float bottom2 = chart.getContentRect().top + heightOffset;
            for (int i = 0; i < maEntry.getMaValues().length; i++) {
                String str;
                float ma = maEntry.getMaValues()[i];
                int realMaCount = ChartConstants.SCALE_TABLE[ChartConstants.EMPTY_INTS[i]];
                if (ma != 0f) {
                    int decimalsize = (chart.getCandleData().getDataSet().decimalDigits == -1) ? (chart.getDefaultValueFormatter().getDigits() + 1) : chart.getCandleData().getDataSet().decimalDigits;
                    str = Utils2.formatFloat(ma, decimalsize);
                } else {
                    str = "";
                }
                paint.setColor(lineColors[ChartConstants.EMPTY_INTS[i]]);
                realLabelStr = "MA" + realMaCount + ":" + str;
                canvas.drawText(realLabelStr, left2, bottom2, paint);
                float nextWidth = paint.measureText(realLabelStr);
                left2 += nextWidth + labelSpacing;
            }
        }
    }

    /**
     * This pane draws no grid lines.
     */
    @Override
    public void drawGridLines(Canvas canvas) {}

}
