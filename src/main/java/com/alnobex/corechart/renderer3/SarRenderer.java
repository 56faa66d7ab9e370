/*
 * Draws SAR dots over the candles, plus a title and the SAR value at the top left. initBuffers
 * sizes a SarBuffer at four floats per entry. drawDots fills it for the visible span of entries,
 * maps it to pixels with the left-axis transformer, and draws one stroked circle for each entry
 * with a positive SAR, coloured by that entry's direction. drawHighlighted writes the title and
 * the value for each touched index on a background box, while drawExtraLayers writes them without
 * a box for the index just before the highest visible one. Both read the SarEntry stored as each
 * candle's left entry.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alnobex.corechart.buffer.SarBuffer;
import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.SarEntry;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;

import java.util.List;

public class SarRenderer extends ChartRenderer {
    protected com.alnobex.corechart.interfaces.CandleChart chart;

    private SarBuffer buffer;

    public SarRenderer(com.alnobex.corechart.interfaces.CandleChart chart, com.alnobex.corechart.animation.AnimationPhase animationPhase, com.alnobex.corechart.utils.ViewPortHandler viewPortHandler,
                       int startXIndex) {
        super(animationPhase, viewPortHandler, startXIndex);

        this.chart = chart;
    }

    @Override
    public void initBuffers() {
        CandleDataSet dataSet = chart.getCandleData().getDataSet();
        // The buffer is sized from the entry count at the time of this call, with four floats per
        // entry, matching the left, top, right and bottom groups that drawDots reads.
        buffer = new SarBuffer(dataSet.getSize() * 4);
    }

    @Override
    public void drawData(Canvas c) {
        drawDots(c, chart.getCandleData().getDataSet());
    }

    private void drawDots(Canvas c, CandleDataSet data) {
        MatrixHelper trans = chart.getTransformer(AxisDependency.LEFT);
        float phaseX = this.animationPhase.getPhaseX();
        float phaseY = this.animationPhase.getPhaseY();

        List<CandleEntry> entries = data.getEntries();

        // lowestXIndex and highestXIndex are turned into list positions and kept within [0, size]. The last
        // visibleOffset entries are never drawn: with 100 entries and visibleOffset 5, lastIndex
        // is at most 95.
        Entry firstEntry = data.getEntryForXIndex(lowestXIndex);
        Entry lastEntry = data.getEntryForXIndex(highestXIndex);

        int firstZIndex = data.indexOf(firstEntry);
        int firstIndex = Math.max(firstZIndex, 0);
        // Adding 1 to indexOf makes lastIndex exclusive.
        int lastIndex = Math.min(data.indexOf(lastEntry) + 1, entries.size());
        if(lastIndex > entries.size() - data.visibleOffset) {
            lastIndex = entries.size() - data.visibleOffset;
        }

        // Bar width ratio, animation phases and the range [firstIndex, lastIndex) set what
        // fillBuffer writes.
        buffer.setBarWidthRatio(data.getBarWidthRatio());
        buffer.setScale(phaseX, phaseY);
        buffer.setMinX(firstIndex);
        buffer.setMaxX(lastIndex);
        // Any exception while filling the buffer stops the whole dot pass for this frame.
        try {
            buffer.fillBuffer(entries);
        }catch (Exception e) {
            return;
        }

        trans.toPixelsForMode(buffer.buffer, 401);

        // count * 4 floats are read, one group per entry starting at firstIndex. For example,
        // firstIndex 10 and lastIndex 40 read 120 floats, for entries 10 to 39.
        int count = lastIndex - firstIndex;
        float end = count * 4;
        Math.ceil(count * phaseX + firstIndex);

        // skip when the start of the SAR period lies beyond the buffer
        if ((ChartConstants.SPACING - firstIndex > 0 ? ChartConstants.SPACING - firstIndex : 0) * 4 > buffer.buffer.length - 1) {
            return;
        }

        float size = 0;

        paint.setStyle(Paint.Style.STROKE);

        // Colour follows isUp of the SarEntry, and the cast fails if the left entry is of another
        // type.
        for (int j = 0; j < end; j += 4) {
            CandleEntry candleEntry = entries.get(j / 4 + firstIndex);
            if (((SarEntry)candleEntry.getLeftEntry()).isUp()) {
                paint.setColor(data.risingColor);
            } else {
                paint.setColor(data.fallingColor);
            }
            float left = buffer.buffer[j];
            float top = buffer.buffer[j + 1];
            float right = buffer.buffer[j + 2];
            float bottom = buffer.buffer[j + 3];
            // For example, left 100, right 112 and stroke width 2 give radius 5, so the circle is
            // centred at x 105 on the group's top y.
            size = (right - left - paint.getStrokeWidth()) / 2f;

            // An entry whose SAR is zero or negative gets no dot.
            if (((SarEntry)candleEntry.getLeftEntry()).getSar() > 0) {
                c.drawCircle(left + size, top, size, paint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Sample[] samples) {
        // The title is redrawn for each sample in the same place.
        for (int i = 0; i < samples.length; i++) {
            paint.setTextSize(Utils2.dpToPx(10));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float miniFootTextHeight = (int) ((Math.ceil((fm.descent - fm.top)) + 2)/2);
            // The baseline sits below the content top by half the data set's labelSize plus half
            // the whole-number text height.
            float candleChartPadding = chart.getCandleData().getDataSet().labelSize / 2f + miniFootTextHeight / 2;

            // The title shows three ChartConstants values in parentheses; its trailing space
            // counts toward contentWidth, which places the value after it.
            String hightlightContent = "SAR(" + ChartConstants.SPACING + "," + ChartConstants.STEP_COUNT + "," + ChartConstants.TOOLTIP_PADDING + ") ";
            float contentWidth = paint.measureText(hightlightContent);

            paint.setColor(chart.getCandleData().getDataSet().getLabelBackgroundColor());
            paint.setColor(chart.getCandleData().getDataSet().getTitleColor());
            c.drawText(hightlightContent, chart.getContentRect().left + labelOffset, chart.getContentRect().top + candleChartPadding, paint);

            int xIndex = samples[i].getIndex();

            CandleDataSet set = chart.getCandleData().getDataSet();

            if ((set != null && set.isHighlightVisible())) {
                CandleEntry entry = set.getEntryForXIndex(xIndex);
                // A sample with no entry at exactly this index is skipped, and later samples are
                // still processed.
                if (entry == null || entry.getXIndex() != xIndex) {
                    continue;
                }
                paint.setColor(chart.getCandleData().getDataSet().getLabelBackgroundColor());
                // A left entry that is not a SarEntry ends the whole method, so no later sample is
                // drawn.
                if (!(entry.getLeftEntry() instanceof SarEntry)) {
                    return;
                }
                float yPixel = 0;

                float miniCornerMargin = labelSpacing;
                float miniStrokeWidth = miniCornerMargin;

                SarEntry sarEntry = (SarEntry) entry.getLeftEntry();

                if (sarEntry == null) {
                    return;
                }
                String sar = "SAR:";
                double value = sarEntry.getSar();
                // A SAR of 0 shows only the prefix. A decimalDigits of -1 falls back to the
                // formatter's digits plus one.
                if (value != 0) {
                    sar = "SAR:" + Utils2.formatNumber((float) value, chart.getCandleData().getDataSet().decimalDigits == -1 ? chart.getDefaultValueFormatter().getDigits() + 1 : chart.getCandleData().getDataSet().decimalDigits);
                }

                float actWidth = paint.measureText(sar);
                yPixel = chart.getContentRect().top + candleChartPadding;
                float xPixel = chart.getContentRect().left + labelOffset + contentWidth + labelSpacing;

                float tickHeadHeight = labelSpacing;
                float tickFootHeight = labelSpacing;

                // The box starts just after the title and ends about three labelSpacing widths
                // past the value text. It runs from labelSpacing below the top to twice that plus
                // the text height.
                c.drawRect(chart.getContentRect().left + labelOffset + contentWidth + miniStrokeWidth, chart.getContentRect().top + tickHeadHeight, chart.getContentRect().left + miniStrokeWidth * 3 + actWidth + contentWidth, chart.getContentRect().top + tickFootHeight * 2 + miniFootTextHeight, paint);
                paint.setColor(chart.getCandleData().getDataSet().labelTextColor);
                c.drawText(sar, xPixel, yPixel, paint);
            }

        }
    }

    @Override
    public void drawGridLines(Canvas c) {

    }

    @Override
    public void drawExtraLayers(Canvas c) {
        // FILL is set here because drawDots leaves the shared paint in STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Utils2.dpToPx(10));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float miniFootTextHeight = (int) ((Math.ceil((fm.descent - fm.top)) + 2)/2);
        float candleChartPadding = chart.getCandleData().getDataSet().labelSize / 2f + miniFootTextHeight / 2;

        String hightlightContent = "SAR(" + ChartConstants.SPACING + "," + ChartConstants.STEP_COUNT + "," + ChartConstants.TOOLTIP_PADDING + ") ";
        float contentWidth = paint.measureText(hightlightContent);
        paint.setColor(chart.getCandleData().getDataSet().getTitleColor());
        c.drawText(hightlightContent, chart.getContentRect().left + labelOffset, chart.getContentRect().top + candleChartPadding, paint);

        // Uses the index just before the highest visible one, and nothing beyond the title is
        // drawn unless an entry sits at exactly that index.
        int xIndex = chart.getHighestVisibleXIndex() - 1;

        CandleDataSet set = chart.getCandleData().getDataSet();

        if ((set == null)) {
            return;
        }
        CandleEntry entry = set.getEntryForXIndex(xIndex);
        if (entry == null || entry.getXIndex() != xIndex) {
            return;
        }
        paint.setColor(chart.getCandleData().getDataSet().getLabelBackgroundColor());
        paint.setTextSize(Utils2.dpToPx(10));
        if (!(entry.getLeftEntry() instanceof SarEntry)) {
            return;
        }
        float yPixel = 0;
        SarEntry sarEntry = (SarEntry) entry.getLeftEntry();

        if (sarEntry == null) {
            return;
        }
        String sar = "SAR:";
        double value = sarEntry.getSar();
        // A SAR of 0 leaves only the prefix, which matches the highlighted label.
        if (value != 0) {
            sar = "SAR:" + Utils2.formatNumber((float) value, chart.getCandleData().getDataSet().decimalDigits == -1 ? chart.getDefaultValueFormatter().getDigits() + 1 : chart.getCandleData().getDataSet().decimalDigits);
        }

        yPixel = chart.getContentRect().top + candleChartPadding;
        float xPixel = chart.getContentRect().left + labelOffset + contentWidth + labelSpacing;
        paint.setColor(chart.getCandleData().getDataSet().labelTextColor);
        c.drawText(sar, xPixel, yPixel, paint);
    }
}
