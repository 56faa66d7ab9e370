/*
 * Draws candle data as filled bars rising from a computed baseline to each entry's value, plus a
 * selected-bar overlay, dashed guide line and a text marker with a time row. initBuffers sizes a
 * CandleBuffer from the entry count. drawData fills it for the visible index range, converts it to
 * pixels and records in drawnStartIndex which entry the first slot holds. drawHighlighted reuses
 * that pixel buffer, mapping each highlighted index to a slot relative to drawnStartIndex, so it
 * depends on a prior drawData pass. Both paths narrow bars wider than 10dp around their centre.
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
import com.alnobex.corechart.gesture.TimeDetailListener;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.CandleBuffer;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * K线
 */
public class CandleStickRenderer2 extends ChartRenderer {

    /**
     * 所属图表
     */
    protected CandleChart chart;

    /**
     * 盛装蜡烛图数据缓存
     */
    private CandleBuffer candleBuffer;

    private Path bodyPath;

    private RectF bodyRect;
    private Paint fillPaint;
    private Paint textPaint;

    /**
     * Starts at 12dp; drawCandles lowers it to 0.4117647 of the slot width when slots are narrower
     * and never raises it again.
     */
    private float barWidth;
    private float boxHeight;
    private float textLineHeight;
    private float cornerRadius;
    private float padding;
    // 选中后标记视图所在坐标,初始化好可重复使用
    RectF markerRect = new RectF();
    // 缓存中第一个点对应的数据下标
    private int drawnStartIndex = 1;


    public CandleStickRenderer2(CandleChart chart, AnimationPhase anim, ViewPortHandler vh,
                                int padding) {
        // The padding argument goes to the superclass; this.padding is the marker padding, set to
        // 8dp below.
        super(anim, vh, padding);
        this.chart = chart;
        bodyPath = new Path();
        bodyRect = new RectF();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(Utils2.dpToPx(10f));
        this.padding = Utils2.dpToPx(8f);
        this.cornerRadius = Utils2.dpToPx(3f);
        this.barWidth = Utils2.dpToPx(12f); // 蜡烛柱宽度

        initTextLineHeight();
    }

    @Override
    public void initBuffers() {
        CandleDataSet dataSet = chart.getCandleData()
                .getDataSet();
        // Each entry takes four floats. The size is fixed here, so initBuffers must run again when the
        // entry count changes.
        candleBuffer = new CandleBuffer(
                dataSet.getSize() * 4);
    }

    @Override
    public void drawData(Canvas c) {
        CandleData data = chart.getCandleData();
        CandleDataSet candleDataset = data.getDataSet();
        List<DataPoint> dataPoints = data
                .getEntries();
        // The point count in dataPoints sets the slot width in drawCandles.
        drawCandles(c, candleDataset, dataPoints);
    }

    private void drawCandles(Canvas c, CandleDataSet dataSet,
                             List<DataPoint> dataPoints) {

        // Example: 300px over 50 points gives 6px slots, below 12dp, so barWidth becomes 6 ×
        // 0.4117647 ≈ 2.47px.
        float candleWidth = chart
                .getContentRect().width() / dataPoints.size();
        if (candleWidth < barWidth) {
            barWidth = candleWidth * 0.4117647f;
        }

        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);

        // The animation phases scale the buffer values in x and y.
        float phaseX = animationPhase.getPhaseX();
        float phaseY = animationPhase.getPhaseY();

        List<CandleEntry> entries = dataSet.getEntries();

        Entry startEntry = dataSet.getEntryForXIndex(lowestXIndex);
        Entry endEntry = dataSet.getEntryForXIndex(highestXIndex);
        // The entries at lowestXIndex and highestXIndex bound the range, and indexOf returning -1 falls
        // back to 0.
        int startIndex = Math.max(dataSet.indexOf(startEntry), 0);
        // endIndex is one past the highest visible entry, then capped at the last index, and
        // startIndex is raised to at least 1: with entries 0..99 and visible 10..30, start is 10,
        // end is 31 and range is 21.
        int endIndex = Math.min(dataSet.indexOf(endEntry) + 1, entries.size());
        endIndex = endIndex > entries.size() - 1 ? entries.size() - 1 : endIndex;
        startIndex = startIndex < 1 ? 1 : startIndex;
        int range = endIndex - startIndex;
        // limit counts floats; the loop runs j from 0 through limit inclusive, so it visits range
        // + 1 entries, startIndex through endIndex.
        float limit = range * 4;

        candleBuffer.setScale(phaseX, phaseY);
        candleBuffer.setMinX(startIndex);
        // Kept so drawHighlighted can turn an entry index back into its slot in this buffer.
        drawnStartIndex = startIndex;
        candleBuffer.setMaxX(endIndex);
        candleBuffer.setBarWidthRatio(dataSet.getBarWidthRatio());
        try {
            // Any exception while filling skips drawing for this pass.
            candleBuffer.fillBuffer(entries);
        } catch (Exception e) {
            return;
        }

        float[] pts = new float[] { 0, 0 };

        trans.toPixels(candleBuffer.buffer);
        trans.toPixelsForMode(pts,
                403);

        // Animated x limit: start 10, range 21 and phaseX 0.5 give 20.5, rounded up to 21; entries
        // past it are skipped.
        float temp = startIndex + range
                * phaseX;
        float xLimit = (int) Math.ceil(temp);

        fillPaint.setStyle(Paint.Style.FILL);

        fillPaint.setStyle(Paint.Style.FILL);

        // The bar bottom is the content bottom scaled by dataSet.barSpace; with barSpace 1, bars
        // reach the bottom edge.
        float cliptop = chart
                .getContentRect().bottom * dataSet.barSpace;

        // A range of zero or less draws nothing and leaves the buffer unread.
        if (limit > 0) {
            float maxBarWidth = Utils2.dpToPx(10f);
            boolean modifyBarWidth = false;
            // The width is measured once from the first slot and applied to all bars: a slot from
            // 100 to 130px exceeds 10dp (25px at density 2.5), so each bar is recentred at 25px
            // wide, the first spanning 102.5 to 127.5.
            float lineWidth = candleBuffer.buffer[2] - candleBuffer.buffer[0];

            if (lineWidth > maxBarWidth) {
                lineWidth = maxBarWidth;
                modifyBarWidth = true;
            }

            paint.setColor(chart.getCandleData().getDataSet().getLeftBound()); // 蜡烛实心条形
            for (int j = 0; j <= limit; j += 4) {
                // Slot j/4 is treated as entry j/4 + startIndex, the same mapping drawnStartIndex
                // records for drawHighlighted.
                CandleEntry e = entries.get(j / 4 + startIndex); // 当前点
                // 跳过可见范围外的点
                if (!isInBoundsX(e.getXIndex(), lowestXIndex,
                        xLimit)) {
                    continue;
                }

                bodyPath.reset();

                float left;
                float right;
                if (modifyBarWidth) {
                    left = (candleBuffer.buffer[j]
                            + candleBuffer.buffer[j + 2]) / 2 - lineWidth / 2;
                    right = (candleBuffer.buffer[j]
                            + candleBuffer.buffer[j + 2]) / 2 + lineWidth / 2;
                } else {
                    left = candleBuffer.buffer[j];
                    right = candleBuffer.buffer[j + 2];
                }

                float top = candleBuffer.buffer[j + 1];
                float bottom = cliptop;

                // 绘制实心图
                bodyPath.moveTo(left, bottom); // 左下角
                bodyRect.left = left;
                bodyRect.top = top - lineWidth / 2;
                bodyRect.right = right;
                bodyRect.bottom = top + lineWidth / 2;

                bodyPath.lineTo(left, top); // 左上角
                bodyPath.lineTo(right, top); // 右上角
                bodyPath.lineTo(right, bottom); // 右下角

                // The cast requires the chart to be a CandleStickChart. Without touch, the bar at
                // j == limit - 4 is painted in getRightBound and gets the dashed guide line; every
                // other bar uses getLeftBound.
                if (!((CandleStickChart) chart
                        )
                        .getTouchEnabled()) {
                    if (j == limit - 4) {
                        fillPaint.setColor(chart.getCandleData()
                                .getDataSet().getRightBound());
                    } else {
                        fillPaint.setColor(chart.getCandleData()
                                .getDataSet().getLeftBound());
                    }
                    c.drawPath(bodyPath, fillPaint);

                    if (j == limit - 4) {
                        // ----------------------draw Dash
                        // Line----------------------------------
                        int index = chart.getCandleData().getDataSet()
                                .getHighlightIndex();
                        // The dash sits lineWidth / 2 right of the bar's left edge and runs from
                        // the bar bottom to cliptop minus the content bottom.
                        float dashCenterX = left + lineWidth / 2;
                        float dashCenterY1 = bottom;
                        float cliptop2 = cliptop - chart.getContentRect().bottom;
                        drawLine(c, index, dashCenterX,
                                dashCenterY1, dashCenterX, cliptop2, chart
                                        .getCandleData().getDataSet(), true);
                    }
                } else {
                    fillPaint.setColor(chart.getCandleData().getDataSet().getLeftBound());
                    c.drawPath(bodyPath, fillPaint);
                }

            }
        }
    }

    /**
     * This renderer draws no grid lines.
     */
    @Override
    public void drawGridLines(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Sample[] indices) {
        for (int i = 0; i < indices.length; i++) {

            int index = indices[i].getIndex();

            if (chart instanceof  BarLineChartBase){
                // The time detail listener receives the close of the entry at index for each
                // highlight, before the visibility and range checks below.
                TimeDetailListener listener = ((BarLineChartBase) chart).getTimeMoreDetailListener();
                if (listener != null){
                    CandleDataSet candle = chart.getCandleData().getDataSet();
                    float val = candle.getEntries().get(index).getClose();
                    listener.onTimeDetail(true, index, val);
                }
            }

            CandleDataSet dataSet = chart.getCandleData()
                    .getDataSet();

            if (dataSet != null && dataSet.isHighlightVisible()) {

                CandleEntry e = dataSet.getEntryForXIndex(index);

                if (e == null || e.getXIndex() != index) {
                    continue;
                }

                if (index * 4 > candleBuffer.buffer.length) {
                    continue;
                }

                // Example: drawnStartIndex 10 and index 13 give slot 3, floats 12 to 14; indices
                // before the drawn range are skipped.
                int startIndex = index - drawnStartIndex; // 使用相对绘制起点的缓存位置

                if (startIndex < 0) {
                    continue;
                }

                int sindex = startIndex * 4;

                float cliptop = chart.getContentRect().bottom * dataSet.barSpace;

                float maxBarWidth = Utils2.dpToPx(10f);
                boolean modifyBarWidth = false;
                // The same narrowing rule as drawCandles, so the highlight covers the drawn bar
                // exactly.
                float lineWidth = candleBuffer.buffer[2] - candleBuffer.buffer[0];

                if (lineWidth > maxBarWidth) {
                    lineWidth = maxBarWidth;
                    modifyBarWidth = true;
                }

                bodyPath.reset();

                float left;
                float right;
                if (modifyBarWidth) {
                    left = (candleBuffer.buffer[sindex]
                            + candleBuffer.buffer[sindex + 2]) / 2 - lineWidth / 2;
                    right = (candleBuffer.buffer[sindex]
                            + candleBuffer.buffer[sindex + 2]) / 2 + lineWidth / 2;
                } else {
                    left = candleBuffer.buffer[sindex];
                    right = candleBuffer.buffer[sindex + 2];
                }

                float top = candleBuffer.buffer[sindex + 1];
                float bottom = cliptop;

                bodyPath.moveTo(left, bottom); // 左下角
                bodyRect.left = left;
                bodyRect.top = top - lineWidth / 2;
                bodyRect.right = right;
                bodyRect.bottom = top + lineWidth / 2;

                bodyPath.lineTo(left, top); // 左上角
                bodyPath.lineTo(right, top); // 右上角
                bodyPath.lineTo(right, bottom); // 右下角

                // The selected bar uses getRightBound, the colour drawCandles gives its
                // default-selected bar when touch is off.
                paint.setColor(chart.getCandleData().getDataSet().getRightBound());
                c.drawPath(bodyPath, paint);

                int markerIndex = chart.getCandleData().getDataSet()
                        .getHighlightIndex();

                float dashCenterX = left + lineWidth / 2;
                float dashCenterY1 = bottom;
                float cliptop2 = cliptop - chart.getContentRect().bottom;

                drawLine(c, markerIndex, dashCenterX, dashCenterY1,
                        dashCenterX, cliptop2, chart.getCandleData().getDataSet(), true);

                // The text marker appears only when isDrawValues2 is set; the bar and dash line
                // are drawn either way.
                if (chart.getCandleData().getDataSet()
                        .isDrawValues2()) {
                    // draw the marker
                    drawMarker(c, e, index);
                }
            }
        }
    }

    public void drawMarker(Canvas c, CandleEntry e, int index) {
        textPaint.setTextSize(Utils2.dpToPx(10f));
        textPaint.setColor(chart.getCandleData()
                .getDataSet().titleColor);

        float contentWidth = measureMarkerWidth(e);
        // Width is the widest of the time row and the desc rows, plus padding on each side.
        float markerWidth = contentWidth + padding * 2;

        // 单行的标签
        String timeText = "时间：" + e.getStrTime();
        String forecastValue = "";
        if (e.getForecast() != 0) {
            forecastValue = forecastValue + e.getForecast();
        }

        String precastValue = "";
        if (e.getPrecast() != 0) {
            precastValue = precastValue + e.getPrecast();
        }

        float xLeft;
        float xRight;
        // The marker goes to the left edge when the index is past the middle of the visible index
        // range, otherwise to the right edge.
        if (index > (chart.getHighestVisibleXIndex() + chart
                .getLowestVisibleXIndex()) / 2) {
            xLeft = chart.getContentRect().left;
            xRight = xLeft + markerWidth;
        } else {
            xRight = chart.getContentRect().right;
            xLeft = xRight - markerWidth;
        }
        // One extra row for the time line: 2 desc rows, 14px lines and 8px padding give 14 × 3 + 8
        // × 4 = 74px.
        boxHeight = textLineHeight * (e.getDescs().length + 1) + padding * (e.getDescs().length + 2);

        markerRect.left = xLeft;
        markerRect.right = xRight;
        markerRect.top = chart.getContentRect().top;
        markerRect.bottom = markerRect.top + boxHeight;

        // The box is filled in titleColor; text colours are set after it.
        c.drawRoundRect(markerRect, cornerRadius, cornerRadius,
                textPaint);
        // 绘制单行的标签
        // 1.绘制时间标签
        textPaint.setColor(chart.getCandleData()
            .getDataSet().timeColor);
        c
                .drawText(timeText, xLeft + padding, markerRect.top + padding
                        + textLineHeight, textPaint);

        textPaint.setColor(chart.getCandleData()
            .getDataSet().descColor);
        //  2.绘制描述及内容
        float tempHeight = markerRect.top + padding;
        for (int i = 0; i < e.getDescs().length; i++) {
            tempHeight = tempHeight + textLineHeight + padding;

            String desc = e.getDescs()[i];
            String result = e.getResults()[i];

            // 描述文字颜色
            textPaint.setColor(chart.getCandleData()
                .getDataSet().descColor);
            // Only the first row shows its value in resultColor; later rows are drawn as one
            // string in descColor, which is reset at the top of every iteration.
            if (i == 0) {
                // 1.先画描述文字
                c
                        .drawText(desc + "：", xLeft
                                + padding, tempHeight
                                + textLineHeight, textPaint);

                // 2.画内容文字,设置颜色
                textPaint
                        .setColor(chart
                                .getCandleData().getDataSet().resultColor);
                float width = textPaint.measureText(desc + "：");

                // 4.绘制value
                c.drawText(result, xLeft
                        + padding + width, tempHeight
                        + textLineHeight, textPaint);
            } else {
                c.drawText(desc + "：" + result, xLeft
                        + padding, tempHeight
                        + textLineHeight, textPaint);
            }
        }
    }

    /**
     * 根据描述文字和内容文字的长度之和测量标记视图的长度
     */
    private float measureMarkerWidth(CandleEntry e) {
        String timeText = "时间：" + e.getStrTime();
        float contentWidth = textPaint.measureText(timeText);

        // Rows are measured as "desc：result", the same text drawMarker writes, starting from the
        // time row's width.
        for (int i = 0; i < e.getResults().length; i++) {
            String itemText = e.getDescs()[i] + "："
                    + e.getResults()[i];
            float width = textPaint.measureText(itemText);
            if (width > contentWidth) {
                contentWidth = width;
            }
        }
        return contentWidth;
    }

    /**
     * 初始化文本绘制行高
     */
    private void initTextLineHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Half of the rounded-up top-to-descent span plus 2: a span of 13.2px gives (14 + 2) / 2 =
        // 8px.
        textLineHeight = (float) ((Math.ceil(metrics.descent - metrics.top)
                + 2) / 2);
    }

    /**
     * This renderer draws no extra layers.
     */
    @Override
    public void drawExtraLayers(Canvas c) {
    }
}
