/*
 * Draws an indicator panel for a candle chart: several moving-average lines plus upper, middle and
 * lower band lines, with a one-row text legend above them. initBuffers must run before drawData,
 * because it sizes the LineBuffer3 at stride floats per entry and creates one Path per period.
 * drawData fills that buffer for the visible entry range, maps it to pixels through the left-axis
 * MatrixHelper, and strokes the paths. drawExtraLayers writes the legend for the last visible
 * entry, and drawHighlighted writes it for each highlighted sample. The Path objects are reused
 * across frames and reset after they are stroked.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.BollEntry;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.LineBuffer3;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class BollChartRenderer extends ChartRenderer {
    private LineBuffer3 lineBuffer;
    protected CandleChart chart;
    /**
     * Starting palette only: drawMaLines replaces it with dataSet.maColors, and lookups use the
     * values in EMPTY_INTS as indices, not the loop position.
     */
    private int[] colors = new int[]{Color.parseColor("#abacac"), Color.parseColor("#e6c73c"), Color.parseColor("#bc64b9"), Color.parseColor("#f68b40"), Color.parseColor("#4cc2b4"), Color.parseColor("#6b66e5"), Color.parseColor("#34ae6f"), Color.parseColor("#d44c8e")};
    /**
     * Floats per entry in lineBuffer: an x/y pair per period line (x at i*2, y at i*2+1), then six
     * band floats from periodCount*2 (x and upper y at +0/+1, middle y at +3, lower y at +5). With
     * periodCount 3 the stride is 12 and the lower y sits at offset 11.
     */
    private int stride;
    private List<Path> linePaths;

    private Path upPath;
    private Path midPath;
    private Path lowPath;

    /**
     * Number of moving-average lines, taken from EMPTY_INTS in initBuffers; it fixes stride and
     * the size of linePaths.
     */
    private int periodCount;


    public BollChartRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int legendPosition) {
        super(animationPhase, viewPortHandler, legendPosition);
        this.chart = chart;
    }

    @Override
    public void initBuffers() {
        CandleDataSet dataSet = this.chart.getCandleData().getDataSet();

        periodCount = ChartConstants.EMPTY_INTS.length;
        stride = periodCount * 2 + 6;
        // Sized for every entry in the data set, not just the visible ones, so a later fill of any
        // minx..maxx range fits.
        lineBuffer = new LineBuffer3(dataSet.getSize() * stride);
        linePaths = new ArrayList<>();

        for (int i = 0; i < periodCount; i++) {
            linePaths.add(new Path());
        }

        // The band paths are created once and kept when initBuffers runs again, while linePaths is
        // rebuilt on every call.
        if (upPath == null) {
            upPath = new Path();
            midPath = new Path();
            lowPath = new Path();
        }
    }

    @Override
    public void drawData(Canvas c) {
        drawMaLines(c, chart.getCandleData().getDataSet());
    }

    private void drawMaLines(Canvas c, CandleDataSet dataSet) {
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);

        float phaseX = viewPortHandler.getScaleX();
        float phaseY = viewPortHandler.getScaleY();

        // Colors are indexed by the values in EMPTY_INTS, so maColors must have an entry for
        // every value listed there.
        colors = dataSet.maColors;

        List<CandleEntry> values = dataSet.getEntries();
        Entry entryFrom = dataSet.getEntryForXIndex(lowestXIndex);
        Entry entryTo = dataSet.getEntryForXIndex(highestXIndex);

        // indexOf can give -1 for a missing entry, so minx is clamped to 0. maxx is exclusive and
        // capped at the list size.
        int minx = Math.max(dataSet.indexOf(entryFrom), 0);
        int maxx = Math.min(dataSet.indexOf(entryTo) + 1, values.size());

        // The last visibleOffset entries are never drawn as lines.
        if (maxx > values.size() - dataSet.visibleOffset) {
            // Example: with 100 values and visibleOffset 5, maxx is capped at 95.
            maxx = values.size() - dataSet.visibleOffset;
        }

        lineBuffer.setScale(phaseX, phaseY);
        lineBuffer.setMinX(minx);
        lineBuffer.setMaxX(maxx);
        // If the buffer cannot be filled, nothing is drawn for this frame, including the band
        // lines.
        try {
            lineBuffer.fillBuffer(values);
        } catch (Exception e) {
            return;
        }

        // After this call, the x and y values read from lineBuffer.buffer are treated as screen
        // coordinates.
        trans.toPixelsForMode(lineBuffer.buffer, 401);

        // size counts the entries drawn and total counts their floats. Example: minx 10, maxx 40
        // and phaseX 1 give size 30, total 30*stride and maxScaleX 40, the upper x bound for
        // isInBoundsX.
        int size = maxx - minx;
        float total = size * stride;
        float maxScaleX = (int) Math.ceil(size * phaseX + minx);

        float tempx = 0f;
        float tempy = 0f;
        boolean ishasKLine = false;
        for (int i = 0; i < periodCount; i++) {
            ishasKLine = false;
            // scaleY is this line's period, looked up through SCALE_TABLE. scenterp is the first
            // buffer slot, relative to minx, that has a full period behind it, and the path starts
            // one slot earlier. Example: period 20 and minx 5 give scenterp 15, moveTo at slot 14,
            // and lineTo from slot 15 on.
            int scaleY = ChartConstants.SCALE_TABLE[ChartConstants.EMPTY_INTS[i]];
            int scenterp = scaleY - minx;
            int sbp = scenterp - 1;
            if (sbp <= 0) {
                sbp = 0;
            }
            // The start point is used only when its slot lies inside the buffer. Otherwise
            // ishasKLine stays false and this line's path is not stroked.
            if (sbp * stride <= lineBuffer.buffer.length - 1) {
                tempx = lineBuffer.buffer[stride * sbp];
                tempy = lineBuffer.buffer[sbp * stride + i * 2 + 1];
                ishasKLine = true;
            }
            linePaths.get(i).moveTo(tempx, tempy);
            // j walks the buffer one entry at a time, so j/stride is the slot and j is that
            // entry's x offset.
            for (int j = 0; j < total; j += stride) {
                int index = j / stride + minx;

                if (!isInBoundsX(values.get(index).getXIndex(), lowestXIndex, maxScaleX)) {
                    continue;
                }
                // Slot 0 is never a lineTo target; it can only serve as the moveTo start when sbp
                // is clamped to 0.
                if (j <= 0) {
                    continue;
                }
                // Skips slots before the period is complete, so the line joins the moveTo point at
                // scenterp-1 and continues from there.
                if (minx < scaleY && j / stride < scenterp) {
                    continue;
                }

                float x = lineBuffer.buffer[j];
                float y = lineBuffer.buffer[j + i * 2 + 1];

                linePaths.get(i).lineTo(x, y);
            }
            //判断是否有kline图 有就画  没有就不画
            if (ishasKLine) {
                this.paint.setColor(colors[ChartConstants.EMPTY_INTS[i]]);
                c.drawPath(linePaths.get(i), this.paint);
                // The path is reset after stroking so the next frame starts from an empty path.
                linePaths.get(i).reset();
            }
        }

        // Bands start the same way as the lines, with BOTTOM_MARGIN as the period and a clamp at
        // 0. Example: BOTTOM_MARGIN 20 and minx 5 give bollbp 14, while minx 25 gives 0.
        int bollbp = 1;
        if ((ChartConstants.BOTTOM_MARGIN - minx - bollbp) > 0) {
            bollbp = ChartConstants.BOTTOM_MARGIN - minx - bollbp;
        } else {
            bollbp = 0;
        }

        // If the band start slot is outside the buffer, no band line is drawn in this frame.
        if (bollbp * stride > lineBuffer.buffer.length - 1) {
            return;
        }
        // All three bands share the x stored at periodCount*2 and differ only in their y offsets
        // (+1, +3, +5).
        float x1 = lineBuffer.buffer[bollbp * stride + periodCount * 2];
        float y1 = lineBuffer.buffer[bollbp * stride + periodCount * 2 + 1];
        upPath.moveTo(x1, y1);
        float y2 = lineBuffer.buffer[bollbp * stride + periodCount * 2 + 3];
        midPath.moveTo(x1, y2);
        float y3 = lineBuffer.buffer[bollbp * stride + periodCount * 2 + 5];
        lowPath.moveTo(x1, y3);

        for (int j = 0; j < total; j += stride) {
            int index = j / stride + minx;

            if (!isInBoundsX(values.get(index).getXIndex(), lowestXIndex, maxScaleX)) {
                continue;
            }
            if (j <= 0) {
                continue;
            }
            // Mirrors the moving-average skip: band points start only after BOTTOM_MARGIN entries
            // exist.
            if (minx < ChartConstants.BOTTOM_MARGIN && j / stride < ChartConstants.BOTTOM_MARGIN - minx) {
                continue;
            }

            float x_up = lineBuffer.buffer[j + periodCount * 2];
            float y_up = lineBuffer.buffer[j + periodCount * 2 + 1];

            upPath.lineTo(x_up, y_up);

            float y_mid = lineBuffer.buffer[j + periodCount * 2 + 3];

            midPath.lineTo(x_up, y_mid);

            float y_low = lineBuffer.buffer[j + periodCount * 2 + 5];

            lowPath.lineTo(x_up, y_low);
        }

        // Band colours come from the data set's cross colours, not from the colors array.
        this.paint.setColor(chart.getCandleData().getDataSet().getCrossUpperColor());
        c.drawPath(upPath, this.paint);
        this.paint.setColor(chart.getCandleData().getDataSet().getCrossMiddleColor());
        c.drawPath(midPath, this.paint);
        this.paint.setColor(chart.getCandleData().getDataSet().getCrossLowerColor());
        c.drawPath(lowPath, this.paint);
        // Resetting the paths keeps the next frame from appending to this frame's lines.
        upPath.reset();
        midPath.reset();
        lowPath.reset();
    }

    @Override
    public void drawExtraLayers(Canvas canvas) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils2.dpToPx(10f));

        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // itemHeight is half of the rounded-up text height plus 2. Example: descent-top 13.2 gives
        // ceil 14, then 16, then 8, so the baseline sits at labelSize/2 + 4.
        int itemHeight = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
        float textLineHeightY = this.chart.getCandleData().getDataSet().labelSize / 2.0f + itemHeight / 2.0f;
        float startX = labelSpacing;
        float startY = textLineHeightY;

        // The title shows the band period, and its measured width is where the moving-average
        // labels begin.
        String leftStr = "MA BOLL(" + ChartConstants.BOTTOM_MARGIN + ")";
        float leftStrWidth = this.textPaint.measureText(leftStr);
        textPaint.setColor(this.chart.getCandleData().getDataSet().getMinColor());

        canvas.drawText(leftStr, this.chart.getContentRect().left + labelOffset, this.chart.getContentRect().top + startY, textPaint);

        // Shows the entry one before the highest visible x index. The exact x-index check leaves
        // the values off the legend when the looked-up entry belongs to another index.
        int currentIndex = this.chart.getHighestVisibleXIndex() - 1;
        CandleDataSet dataSet = this.chart.getCandleData().getDataSet();
        if (dataSet == null) return;
        CandleEntry entryForIndex = dataSet.getEntryForXIndex(currentIndex);
        if (entryForIndex == null || entryForIndex.getXIndex() != currentIndex) return;
        textPaint.setColor(this.chart.getCandleData().getDataSet().getMaxColor());

        textPaint.setTextSize(Utils2.dpToPx(10f));
        if (entryForIndex.getLeftEntry() instanceof BollEntry) {
            BollEntry bollEntry = (BollEntry) entryForIndex.getLeftEntry();
            if (bollEntry == null) {
                return;
            }

            float temp = startX + leftStrWidth;
            for (int i = 0; i < bollEntry.getMaValues().length; i++) {
                float value = bollEntry.getMaValues()[i];
                int scaleValue = ChartConstants.SCALE_TABLE[ChartConstants.EMPTY_INTS[i]];

                String mStr = "";

                // A zero value prints as just "MA<period>:" with no number.
                if (value != 0) {
                    // decimalDigits -1 means "use the default formatter's digits plus one". Any
                    // other value is used as given.
                    mStr = Utils2.formatValue(value, chart.getCandleData().getDataSet().decimalDigits == -1 ? this.chart.getDefaultValueFormatter().getDigits() + 1 : chart.getCandleData().getDataSet().decimalDigits);
                }

                textPaint.setColor(colors[ChartConstants.EMPTY_INTS[i]]);

                mStr = "MA" + scaleValue + ":" + mStr;
                canvas.drawText(mStr, this.chart.getContentRect().left + labelOffset + temp, this.chart.getContentRect().top + startY, textPaint);
                // Each label is placed after the previous one: its measured width plus
                // labelSpacing.
                temp = temp + textPaint.measureText(mStr) + labelSpacing;
            }

            // Band values are multiplied by the viewport's y scale before formatting. Codes 3, 4
            // and 5 choose the UP, MID and LOW prefixes.
            String upStr = formatBandValue(bollEntry.getUpper() * viewPortHandler.getScaleY(), 3);
            float up = textPaint.measureText(upStr);
            String midStr = formatBandValue(bollEntry.getMiddle() * viewPortHandler.getScaleY(), 4);
            float mid = textPaint.measureText(midStr);
            String downStr = formatBandValue(bollEntry.getLower() * viewPortHandler.getScaleY(), 5);
            // The three band texts run left to right, each placed after the previous one's
            // measured width plus labelSpacing.
            textPaint.setColor(this.chart.getCandleData().getDataSet().getRightBound());
            canvas.drawText(upStr, this.chart.getContentRect().left + labelOffset + temp, this.chart.getContentRect().top + startY, textPaint);
            this.textPaint.setColor(this.chart.getCandleData().getDataSet().labelTextColor);
            canvas.drawText(midStr, this.chart.getContentRect().left + labelOffset + temp + up + labelSpacing, this.chart.getContentRect().top + startY, textPaint);
            this.textPaint.setColor(this.chart.getCandleData().getDataSet().getLeftBound());
            canvas.drawText(downStr, this.chart.getContentRect().left + labelOffset + temp + up + labelSpacing + mid + labelSpacing, this.chart.getContentRect().top + startY, textPaint);
        }
    }

    @Override
    public void drawHighlighted(Canvas canvas, Sample[] indices) {
        Sample sample;

        for (int i = 0; i < indices.length; i++) {
            textPaint.setTextSize(Utils2.dpToPx(10f));
            sample = indices[i];
            int xIndex = sample.getIndex();
            CandleDataSet dataSet = this.chart.getCandleData().getDataSet();

            if (dataSet == null || !dataSet.isHighlightVisible()) continue;
            CandleEntry entryForXIndex = dataSet.getEntryForXIndex(xIndex);
            if (entryForXIndex == null) continue;
            if (entryForXIndex.getXIndex() != xIndex) continue;

            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            int itemHeight = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
            // The layout is recomputed for each sample, so every highlighted sample writes its
            // legend on the same row at the top of the content rect.
            float v = this.chart.getCandleData().getDataSet().labelSize / 2.0f;
            float textLineHeightY = v + itemHeight / 2.0f;
            float startX = labelSpacing;
            float startY = textLineHeightY;

            String leftStr = "MA BOLL(" + ChartConstants.BOTTOM_MARGIN + ")";
            float leftStrWidth = this.textPaint.measureText(leftStr);
            textPaint.setColor(this.chart.getCandleData().getDataSet().getMinColor());

            canvas.drawText(leftStr, this.chart.getContentRect().left + labelOffset, this.chart.getContentRect().top + startY, textPaint);

            textPaint.setColor(this.chart.getCandleData().getDataSet().getMaxColor());

            if (entryForXIndex.getLeftEntry() instanceof BollEntry) {
                BollEntry bollEntry = (BollEntry) entryForXIndex.getLeftEntry();
                if (bollEntry == null) return;

                float temp = startX + leftStrWidth;
                for (int ii = 0; ii < bollEntry.getMaValues().length; ii++) {
                    float value = bollEntry.getMaValues()[ii];
                    int scaleValue = ChartConstants.SCALE_TABLE[ChartConstants.EMPTY_INTS[ii]];
                    String mStr = "";
                    if (value != 0) {
                        mStr = Utils2.formatValue(value, chart.getCandleData().getDataSet().decimalDigits == -1 ? this.chart.getDefaultValueFormatter().getDigits() + 1 : chart.getCandleData().getDataSet().decimalDigits);
                    }

                    textPaint.setColor(colors[ChartConstants.EMPTY_INTS[ii]]);
                    mStr = "MA" + scaleValue + ":" + mStr;
                    canvas.drawText(mStr, this.chart.getContentRect().left + labelOffset + temp, this.chart.getContentRect().top + startY, textPaint);
                    temp = temp + textPaint.measureText(mStr) + labelSpacing;

                }

                String upStr = formatBandValue(bollEntry.getUpper() * viewPortHandler.getScaleY(), 3);
                float up = textPaint.measureText(upStr);
                String midStr = formatBandValue(bollEntry.getMiddle() * viewPortHandler.getScaleY(), 4);
                float mid = textPaint.measureText(midStr);
                String downStr = formatBandValue(bollEntry.getLower() * viewPortHandler.getScaleY(), 5);
                textPaint.setColor(this.chart.getCandleData().getDataSet().getRightBound());
                canvas.drawText(upStr, this.chart.getContentRect().left + labelOffset + temp, this.chart.getContentRect().top + startY, textPaint);
                this.textPaint.setColor(this.chart.getCandleData().getDataSet().labelTextColor);
                canvas.drawText(midStr, this.chart.getContentRect().left + labelOffset + temp + up + labelSpacing, this.chart.getContentRect().top + startY, textPaint);
                this.textPaint.setColor(this.chart.getCandleData().getDataSet().getLeftBound());
                canvas.drawText(downStr, this.chart.getContentRect().left + labelOffset + temp + up + labelSpacing + mid + labelSpacing, this.chart.getContentRect().top + startY, textPaint);

            } else {
                return;
            }

        }
    }

    @Override
    public void drawGridLines(Canvas c) {

    }

    /**
     * Builds one band label: code 3 gives "UP:", code 4 gives "MID:", and any other code gives
     * "LOW:". A zero value yields the prefix alone; for example 0 with code 4 returns "MID:".
     */
    private String formatBandValue(float bollEntry, int i) {
        String mStr = "";
        if (i == 3) {
            if (bollEntry != 0) {
                mStr = Utils2.formatValue(bollEntry, chart.getCandleData().getDataSet().decimalDigits == -1 ? this.chart.getDefaultValueFormatter().getDigits() + 1 : chart.getCandleData().getDataSet().decimalDigits);
            }
            return "UP:" + mStr;
        } else if (i == 4) {
            if (bollEntry != 0) {
                mStr = Utils2.formatValue(bollEntry, chart.getCandleData().getDataSet().decimalDigits == -1 ? this.chart.getDefaultValueFormatter().getDigits() + 1 : chart.getCandleData().getDataSet().decimalDigits);
            }
            return "MID:" + mStr;
        }
        if (bollEntry != 0) {
            mStr = Utils2.formatValue(bollEntry, chart.getCandleData().getDataSet().decimalDigits == -1 ? this.chart.getDefaultValueFormatter().getDigits() + 1 : chart.getCandleData().getDataSet().decimalDigits);
        }
        return "LOW:" + mStr;
    }
}
