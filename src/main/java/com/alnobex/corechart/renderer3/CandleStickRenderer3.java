/*
 * Draws a candle data set as filled, step-shaped bars: each visible entry's buffer slot gives a
 * left x, a body y and a right x, and each bar is a path that rises from a base line to the body y
 * and drops back. initBuffers must run before drawData, since it allocates the buffer that
 * drawDataSet fills, converts to pixels and walks; drawDataSet also records bufferMinX, which
 * drawHighlighted needs to map an entry index to its buffer slot, so highlights rely on an earlier
 * data pass. When the buffer's size divided by four is under 100, bars are drawn one at a time
 * (when touch is disabled, the last slot gets the right-bound colour and a vertical line);
 * otherwise they are drawn as one path. A highlight redraws the chosen bar, draws a line, notifies
 * a time-detail listener and can draw a four-row marker box.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.charts.BarLineChartBase;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.gesture.TimeDetailListener;
import com.alnobex.corechart.renderer.CandleBuffer;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * 自绘K线图
 **/
public class CandleStickRenderer3 extends ChartRenderer {

    /**
     * Chart that supplies the data set, the left-axis transformer, the content rect, visible index
     * range and touch state.
     */
    protected CandleChart dataProvider;
    private Paint textPaint;
    /**
     * Padding inside the marker box, also added between text rows.
     */
    private float labelPadding;
    private float labelRadius;
    private float labelBoxHeight;
    /**
     * Half the text line height plus one, set by calcTextHeight and used as the per-row step in
     * the marker.
     */
    private float textOffset;
    private Path path;
    private RectF bodyRect;
    private Paint candlePaint;
    RectF labelRect = new RectF();
    /**
     * First entry index that the last drawDataSet call put into buffer slot 0; drawHighlighted
     * subtracts it to find a slot. Starts at 1 to match the lower clamp there.
     */
    private int bufferMinX = 1;

    public CandleStickRenderer3(CandleChart chart, AnimationPhase phase, ViewPortHandler viewPortHandler,
                                int chartId) {
        super(phase, viewPortHandler, chartId);
        this.dataProvider = chart;
        path = new Path();
        bodyRect = new RectF();
        candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(Utils2.dpToPx(10));
        labelPadding = Utils2.dpToPx(8);
        labelRadius = Utils2.dpToPx(3);
        // Must follow setTextSize, and calcTextHeight must come first because calcLabelHeight
        // reads textOffset.
        calcTextHeight();
        calcLabelHeight();
    }

    @Override
    public void initBuffers() {
        CandleData candleData = dataProvider.getCandleData();
        CandleDataSet mCandleDataSet = candleData.getDataSet();
        // Four floats per entry; the drawing code reads slot offsets 0 (left x), 1 (body y) and 2
        // (right x).
        buffer = new CandleBuffer(mCandleDataSet.getSize() * 4);
    }

    private CandleBuffer buffer;

    @Override
    public void drawData(Canvas c) {
        CandleData candleData = dataProvider.getCandleData();
        CandleDataSet mCandleDataSet = candleData.getDataSet();
        drawDataSet(c, mCandleDataSet, candleData.getEntries());
    }

    private void drawDataSet(Canvas c, CandleDataSet dataSet,List<DataPoint> points) {
        MatrixHelper trans = dataProvider.getTransformer(YAxis.AxisDependency.LEFT);

        float phaseX = this.animationPhase.getPhaseX();
        float phaseY = this.animationPhase.getPhaseY();

        List<CandleEntry> entries = dataSet.getEntries();

        // The visible x range is turned into list indices; indexOf results are clamped into the
        // list.
        final Entry entryFrom = dataSet.getEntryForXIndex(this.lowestXIndex);
        final Entry entryTo = dataSet.getEntryForXIndex(this.highestXIndex);
        int minx = Math.max(dataSet.indexOf(entryFrom), 0);
        int maxx = Math.min(dataSet.indexOf(entryTo) + 1, entries.size());
        // After these clamps minx is at least 1 and maxx at most size - 1, and the loop reads
        // entries minx to maxx - 1. With 10 entries all visible: minx 1, maxx 9, so entries 1 to 8
        // are drawn.
        if(maxx > entries.size() - 1) {
            maxx = entries.size() - 1;
        }
        if(minx < 1) {
            minx = 1;
        }

        buffer.setBarWidthRatio(dataSet.getBarWidthRatio());
        buffer.setScale(phaseX, phaseY);
        buffer.setMinX(minx);
        buffer.setMaxX(maxx);
        // Saved so drawHighlighted can map entry indices to the slots filled here.
        bufferMinX = minx;
        // If filling fails, nothing is drawn for this frame.
        try {
            buffer.fillBuffer(entries);
        } catch (Exception e) {
            return;
        }

        // After this call the buffer values are read as pixel coordinates.
        trans.toPixelsForMode(buffer.buffer,403);

        final int count = maxx - minx;
        final int max = (count) * 4;

        // Upper x-index limit for the animation. Example: count 8, minx 1, phaseX 0.5 gives
        // ceil(5) = 5, so entries past x index 5 are skipped.
        float rightBound = (int)Math.ceil(count * phaseX + minx);

        candlePaint.setStyle(Paint.Style.FILL);
        // Bars rise from this y, a fraction (barSpace) of the content bottom.
        float baseY = (dataProvider.getContentRect()).bottom * dataSet.barSpace;
        float inc = 0;
        boolean fixed = false;
        // inc is the pixel width of the first slot, capped at 10dp; when capped, every bar is
        // narrowed to inc and centred on its slot. Example at density 2: slot 100 to 130 is wider
        // than 20px, so centre 115 gives left 105, right 125. With no slots inc stays 0.
        if(max > 0) {
            inc = buffer.buffer[2] - buffer.buffer[0];
            if(inc > Utils2.dpToPx(10)) {
                inc = Utils2.dpToPx(10);
                fixed = true;
            }
        }
        // few bars: each bar is drawn on its own, otherwise all bars go into one path
        if(buffer.getSize() / 4 < 100) {
            for(int j = 0; j < max; j += 4) {
                // Slot j / 4 holds entry j / 4 + minx because the buffer was filled starting at
                // minx.
                CandleEntry entry = entries.get(j / 4 + minx);
                int xx = entry.getXIndex();
                if (!isInBoundsX(xx, this.lowestXIndex, rightBound))
                    continue;
                float left, right;
                path.reset();

                if (fixed) {
                    float width = inc / 2;
                    float center = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2;
                    left = center - width;
                    right = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2 + width;
                } else {
                    left = buffer.buffer[j];
                    right = buffer.buffer[j + 2];
                }
                float bodyCenter = buffer.buffer[j + 1];
                // The path goes up the left edge, across the top and down the right; filling
                // closes it along the base line.
                path.moveTo(left, baseY);

                bodyRect.left = left;
                bodyRect.top = bodyCenter - inc / 2;
                bodyRect.right = right;
                bodyRect.bottom = (bodyCenter + inc / 2);

                path.lineTo(left, bodyCenter);
                path.lineTo(right, bodyCenter);
                path.lineTo(right, baseY);
                // Without touch, the last slot is coloured right-bound and gets a vertical line
                // from the base up by the content bottom; all other bars, and all bars when touch
                // is on, use the left-bound colour.
                if (!((CandleStickChart) dataProvider).getTouchEnabled()) {
                    if (j == max - 4) {
                        candlePaint.setColor(dataProvider.getCandleData().getDataSet().getRightBound());
                    } else {
                        candlePaint.setColor(dataProvider.getCandleData().getDataSet().getLeftBound());
                    }
                    c.drawPath(path, candlePaint);

                    if (j == max - 4) {
                        //画线
                        int index = dataProvider.getCandleData().getDataSet().getHighlightIndex();
                        // x is left + inc / 2, the bar centre when its width is fixed.
                        drawLine(c, index, left + inc / 2, baseY, left + inc / 2, baseY - dataProvider.getContentRect().bottom, dataProvider.getCandleData().getDataSet(), true);
                    }
                } else {
                    candlePaint.setColor(dataProvider.getCandleData().getDataSet().getLeftBound());
                    c.drawPath(path, candlePaint);
                }
            }
            // Return so the batched branch below does not draw the bars again.
            return;
        } else {
            path.reset();
        }
        // All bars go into one path and one draw call, in the left-bound colour.
        for(int j = 0; j < max; j += 4) {
            CandleEntry entry = entries.get(j / 4 + minx);
            int xx = entry.getXIndex();
            if(!isInBoundsX(xx, this.lowestXIndex, rightBound)) {
                continue;
            }
            float left, right;
            if(fixed) {
                float width = inc / 2;
                float center = (buffer.buffer[j]  + buffer.buffer[j + 2]) / 2;
                left = center - width;
                right = (buffer.buffer[j]  + buffer.buffer[j + 2]) / 2 + width;
            } else {
                left = buffer.buffer[j];
                right = buffer.buffer[j + 2];
            }
            float bodyCenter = buffer.buffer[j + 1];
            path.moveTo(left, baseY);

            bodyRect.left = left;
            bodyRect.top = bodyCenter - inc / 2;
            bodyRect.right = right;
            bodyRect.bottom = (bodyCenter + inc / 2);

            path.lineTo(left, bodyCenter);
            path.lineTo(right, bodyCenter);
            path.lineTo(right, baseY);
        }
        // A single colour and a single draw call; this branch draws no last-bar line.
        candlePaint.setColor(dataProvider.getCandleData().getDataSet().getLeftBound());
        c.drawPath(path, candlePaint);
    }

    @Override
    public void drawExtraLayers(Canvas c) {}

    @Override
    public void drawHighlighted(Canvas c, Sample[] indices) {
        // Each sample is handled on its own: listener first, then the bar, line and optional
        // marker.
        for(int i = 0; i < indices.length; i++) {
            int index = indices[i].getIndex();
            if(dataProvider instanceof BarLineChartBase){
                // The listener is told of every sample, before the visibility checks below, with
                // the close of the entry at that list position.
                TimeDetailListener listener = ((BarLineChartBase) dataProvider).getTimeMoreDetailListener();
                if(listener != null) {
                    listener.onTimeDetail(true, index, dataProvider.getCandleData().getDataSet().getEntries().get(index).getClose());
                }
            }
            CandleDataSet set = dataProvider.getCandleData().getDataSet();
            if (set == null || !set.isHighlightVisible()) {
                continue;
            }
            CandleEntry entry = set.getEntryForXIndex(index);
            // Only draws when an entry sits exactly at this x index.
            if(entry == null || entry.getXIndex() != index) {
                continue;
            }

            // Entry index maps to buffer slot index - minx, matching the start that drawDataSet
            // filled the buffer from.
            if (index * 4 > buffer.buffer.length) continue;
            // Example: bufferMinX 1 and index 5 give j = 16, the fifth slot.
            int j = (index - bufferMinX) * 4;
            // Indices before the first filled entry have no slot.
            if(j < 0) continue;

            float baseY = (dataProvider.getContentRect()).bottom * set.barSpace;
            float inc = 0;
            boolean fixed = false;
            // Same width rule as drawDataSet: first slot's width, capped at 10dp.
            inc = buffer.buffer[2] - buffer.buffer[0];
            if(inc > Utils2.dpToPx(10)) {
                inc = Utils2.dpToPx(10);
                fixed = true;
            }
            float left, right;
            path.reset();

            if(fixed) {
                float width = inc / 2;
                float center = (buffer.buffer[j]  + buffer.buffer[j + 2]) / 2;
                left = center - width;
                right = (buffer.buffer[j]  + buffer.buffer[j + 2]) / 2 + width;
            } else {
                left = buffer.buffer[j];
                right = buffer.buffer[j + 2];
            }
            float bodyCenter = buffer.buffer[j + 1];
            path.moveTo(left, baseY);

            bodyRect.left = left;
            bodyRect.top = bodyCenter - inc / 2;
            bodyRect.right = right;
            bodyRect.bottom = (bodyCenter + inc / 2);

            path.lineTo(left, bodyCenter);
            path.lineTo(right, bodyCenter);
            path.lineTo(right, baseY);

            // The chosen bar is painted over in the right-bound colour with highlightPaint.
            highlightPaint.setColor(dataProvider.getCandleData().getDataSet().getRightBound());
            c.drawPath(path, highlightPaint);

            //画线
            int ii = dataProvider.getCandleData().getDataSet().getHighlightIndex();
            drawLine(c, ii, left + inc / 2, baseY, left + inc / 2, baseY - dataProvider.getContentRect().bottom, dataProvider.getCandleData().getDataSet(), true);
            // The marker box is optional and set on the data set.
            if(dataProvider.getCandleData().getDataSet().isDrawValues2()) {
                drawMarker(c, entry, index);
            }
        }
    }

    /**
     * Draws a rounded box at the top of the content area with a time row and three value rows. The
     * box sits on the side away from the candle: if index is past the integer midpoint of the
     * visible range it goes to the left edge, else to the right. Example: visible 0 to 100, index
     * 60 goes left.
     */
    public void drawMarker(Canvas c, CandleEntry entry, int index) {
        textPaint.setTextSize(Utils2.dpToPx(10));
        textPaint.setColor(dataProvider.getCandleData().getDataSet().markerBackgroundColor);
        // Box width is the widest of the measured rows plus padding on both sides.
        final float labelWidth = measureLabelWidth(entry) + labelPadding * 2;
        float left, right;
        String date = dataProvider.getCandleData().getEntries().get(index).label;
        // A value of zero is shown as "--".
        String result = entry.getResult() == 0 ? "--" : entry.getResult() + "";
        String forecast = entry.getForecast() == 0 ? "--" : entry.getForecast() + "";
        String precast = entry.getPrecast() == 0 ? "--" : entry.getPrecast() + "";
        if(index > (dataProvider.getHighestVisibleXIndex() + dataProvider.getLowestVisibleXIndex()) / 2) {
            left = dataProvider.getContentRect().left;
            right = left + labelWidth;
        } else {
            right = dataProvider.getContentRect().right;
            left = right - labelWidth;
        }
        labelRect.left = left;
        labelRect.right = right;
        labelRect.top = dataProvider.getContentRect().top;
        labelRect.bottom = labelRect.top + labelBoxHeight;

        // The background is drawn first in the marker background colour, then each row on top in
        // its own colour.
        c.drawRoundRect(labelRect, labelRadius, labelRadius, textPaint);

        textPaint.setColor(dataProvider.getCandleData().getDataSet().markerTimeColor);
        // Rows sit below the box top at multiples of textOffset + labelPadding, rows 1 to 4.
        c.drawText("时间：" + date, left + labelPadding, labelRect.top + textOffset + labelPadding, textPaint);
        textPaint.setColor(dataProvider.getCandleData().getDataSet().markerTextColor);
        c.drawText("公布值：", left + labelPadding, labelRect.top + (textOffset + labelPadding) * 2, textPaint);
        textPaint.setColor(dataProvider.getCandleData().getDataSet().markerValueColor);
        // The value starts right after the measured label text, so it can use a different colour
        // on the same row.
        c.drawText(result, left + labelPadding + textPaint.measureText("公布值："), labelRect.top + (textOffset + labelPadding) * 2, textPaint);
        textPaint.setColor(dataProvider.getCandleData().getDataSet().markerTextColor);
        c.drawText("预测值：" + forecast, left + labelPadding, labelRect.top + (textOffset + labelPadding) * 3, textPaint);
        c.drawText("前值：" + precast, left + labelPadding, labelRect.top + (textOffset + labelPadding) * 4, textPaint);
    }

    private float measureLabelWidth(CandleEntry data) {
        // The time row is measured from a fixed sample string, not the entry's own label; the
        // width is the largest of the four measurements.
        float max = textPaint.measureText("时间:2019.10.15");
        String tmp = "公布值:" + (data.getResult() == 0 ? "--" : data.getResult());
        float cur = textPaint.measureText(tmp);
        max = cur > max ? cur : max;
        tmp = "预测值:" + (data.getForecast() == 0 ? "--" : data.getForecast());
        cur = textPaint.measureText(tmp);
        max = cur > max ? cur : max;
        tmp = "前值:" + (data.getPrecast() == 0 ? "--" : data.getPrecast());
        cur = textPaint.measureText(tmp);
        max = cur > max ? cur : max;
        return max;
    }

    private void calcTextHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Example: descent - top = 13.2 gives ceil 14, plus 2 is 16, halved is 8.
        textOffset =  (float) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
    }

    private void calcLabelHeight() {
        // Room for four row steps and five paddings. Example at density 1 with textOffset 8: 4 × 8
        // + 5 × 8 = 72.
        labelBoxHeight = textOffset * 4 + labelPadding * 5;

    }

    @Override
    public void drawGridLines(Canvas c) {}
}
