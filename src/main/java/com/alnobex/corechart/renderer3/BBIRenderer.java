/*
 * Draws one line series for the candle data set using the left-axis transform, plus a header label
 * built from four period constants and the value at a chosen entry. initBuffers must run before
 * drawData, because it allocates the fixed-size buffer and the reusable Path that drawLine fills,
 * converts to pixels and strokes. drawHighlighted and drawExtraLayers share the same label layout.
 * The first takes its entry from each highlight sample. The second takes the entry one before the
 * chart's highest visible x index. The Path is shared across frames and is reset at the end of
 * every drawLine.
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
import com.alnobex.corechart.data.MultiMovingAverageIndicator;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.LeftEntryBuffer;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * BBI指标渲染器
 */
public class BBIRenderer extends ChartRenderer {

    /**
     * Source of the data set, the left-axis transformer, the content rectangle and the default
     * value formatter used by every draw method.
     */
    protected CandleChart chart;

    // 每个点占用x、y两个值
    private int valuesPerPoint = 2;
    /**
     * Holds two floats per entry and is sized once in initBuffers, which is why drawLine clamps
     * maxx instead of growing it.
     */
    private LeftEntryBuffer buffer;
    private Path path;

    /**
     * Only stores references; buffer and path stay null until initBuffers is called, so drawData
     * before that would fail at the first buffer access.
     */
    public BBIRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int drawIndex) {
        super(animationPhase, viewPortHandler, drawIndex);
        this.chart = chart;
    }
    @Override
    public void initBuffers() {

        CandleDataSet dataSet = chart.getCandleData().getDataSet();
        // Capacity is entry count times two, for example 300 entries give 600 floats; later calls
        // replace the buffer rather than resize it.
        buffer = new LeftEntryBuffer(dataSet.getSize() * valuesPerPoint);
        path = new Path();
    }

    @Override
    public void drawData(Canvas c) {
        drawLine(c, chart.getCandleData().getDataSet());
    }

    private void drawLine(Canvas c, CandleDataSet dataSet) {
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);

        float scaleX = viewPortHandler.getScaleX();
        float scaleY = viewPortHandler.getScaleY();

        List<CandleEntry> entries = dataSet.getEntries();

        Entry entryFrom = dataSet.getEntryForXIndex(lowestXIndex);
        Entry entryTo = dataSet.getEntryForXIndex(highestXIndex);

        // Clamping to 0 keeps minx a valid list index when indexOf reports a negative position for
        // the lowest visible entry.
        int minx = Math.max(dataSet.indexOf(entryFrom), 0);
        // maxx is exclusive (one past the highest visible entry) and never exceeds the list size.
        int maxx = Math.min(dataSet.indexOf(entryTo) + 1, entries.size());

        /**
         * 因为初始化Buffer的时候已经初始化大小，所以后期就不能扩容了
         */
        if (maxx > entries.size() - dataSet.visibleOffset) {
            // Excludes the last visibleOffset entries, for example 100 entries with visibleOffset
            // 5 cap maxx at 95.
            maxx = entries.size() - dataSet.visibleOffset;
        }


        buffer.setBarWidthRatio(dataSet.getBarWidthRatio());
        buffer.setScale(scaleX, scaleY);

        buffer.setMinX(minx);
        buffer.setMaxX(maxx);

        try {
            // 填充Buffer数组
            buffer.fillBuffer(entries);
        } catch (Exception e) {
            // If filling fails, nothing is drawn this frame and the path stays empty.
            return;
        }
        /**
         * 将buffer.buffer中的X坐标和Y坐标转换为像素坐标
         */
        trans.toPixelsForMode(buffer.buffer,401);

        // 数据长度
        int size = (maxx - minx) * valuesPerPoint;
        // The upper bound for isInBoundsX. For example, 50 points, scaleX 2 and minx 100 give
        // 200.
        float maxPx = (int) Math.ceil((maxx - minx) * scaleX + minx);

        // Set only when the starting pair fits in the buffer; it gates every lineTo and the final
        // drawPath.
        boolean isDrawPath = false;

        // Points before the longest of the four periods have no complete window, so the line may
        // not start before this index.
        int minV16Index = maxPeriod();

        // 周期不足的点不画，从第一个有效点开始
        int offset = minV16Index - minx;
        // With a longest period of 26 and minx 10, offset is 16 and the path starts at pair 16
        // (buffer[32], buffer[33]); with minx 30, offset is negative and start is 0.
        int start;
        if(offset > 0){
            start = offset;
        }else{
            start = 0;
        }

        // The buffer length is even and the index is even, so passing this check also keeps the y
        // read at start * 2 + 1 in range.
        if (start * valuesPerPoint <= buffer.buffer.length - 1) {
            path.moveTo(buffer.buffer[start * valuesPerPoint], buffer.buffer[start * valuesPerPoint + 1]);
            isDrawPath = true;
        }
        // Stroke style is set here on textPaint; drawExtraLayers switches it back to FILL before
        // drawing text.
        textPaint.setStyle(Paint.Style.STROKE);

        //这里通过循环去动态画一条线(一个点一个点的画线)
        for (int i = 0; i < size; i += valuesPerPoint) {

            // i / 2 turns a float offset into a pair number, and adding minx maps it back to the
            // entry list.
            CandleEntry e = entries.get(i / valuesPerPoint + minx);
            // 判断当前X轴的坐标 是否处于可视窗口中 如果超出就不显示这个点
            if (!isInBoundsX(e.getXIndex(), lowestXIndex, maxPx))
                continue;

            // The first pair is never joined by lineTo. The path's first point comes from the
            // moveTo above.
            if (i > 0 && isDrawPath) {
                // While the visible range still starts inside the warm-up period, a point is
                // joined only once its 1-based position i / 2 + 1 reaches offset.
                if (minx < minV16Index + 1) {
                    if (i / valuesPerPoint + 1 >= offset) {
                        path.lineTo(buffer.buffer[i], buffer.buffer[i + 1]);
                    }
                } else {
                    // Once minx is past the longest period, every in-bounds point after the first
                    // is joined.
                    path.lineTo(buffer.buffer[i], buffer.buffer[i + 1]);
                }
            }
        }
        if (isDrawPath) {
            linePaint.setColor(chart.getCandleData().getDataSet().lineColor);
            c.drawPath(path, linePaint);
        }
        // Clears the shared path so the next frame does not redraw this frame's segments.
        path.reset();
    }

    @Override
    public void drawGridLines(Canvas c) {
    }

    // 绘制选中位置的BBI值
    @Override
    public void drawHighlighted(Canvas c, Sample[] samples) {
        // The header is redrawn at the same position for every sample, and the value text is drawn
        // over it when the sample qualifies.
        for (int i = 0; i < samples.length; i++) {
            /**
             * 设置文本大小
             */
            textPaint.setTextSize(Utils2.dpToPx(10));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Half of the rounded text height plus 2: a descent-to-top span of 13.2 gives ceil 14,
            // plus 2 is 16, halved is 8.
            float h = (int) ((Math.ceil(metrics.descent - metrics.top) + 2) / 2);
            // 文字的纵向位置
            float maWidth = chart.getCandleData().getDataSet().labelSize / 2.0F + h / 2.0F;
            // 文字间距
            float offset = labelSpacing;
            // 绘制文字内容
            String mTextm5 ="BBI("+ ChartConstants.GRID_WIDTH +","+ ChartConstants.LINE_WIDTH +","
                    + ChartConstants.SUB_TEXT_SIZE +","+ ChartConstants.MAX_TEXT_SIZE +") ";

            float text_w = textPaint.measureText(mTextm5);
            // The header uses the integer from getMaxVisibleCount as its colour, while the value
            // text later uses lineColor.
            textPaint.setColor(chart.getCandleData().getDataSet().getMaxVisibleCount());
            c.drawText(mTextm5, chart.getContentRect().left + labelOffset, chart.getContentRect().top + maWidth, textPaint);

            int index = samples[i].getIndex();
            // 通过x轴索引获取在data中的具体数据
            CandleDataSet dataSet = chart.getCandleData().getDataSet();
            // With highlighting off, only the header is drawn for this sample.
            if (dataSet == null || !(dataSet.isHighlightVisible())) {
                continue;
            }
            CandleEntry e = dataSet.getEntryForXIndex(index);
            // Text appears only when the returned entry's x index equals the requested one
            // exactly.
            if (e == null || e.getXIndex() != index) {
                continue;
            }
            //更改属性为BBI指标属性
            textPaint.setColor(chart.getCandleData().getDataSet().getTickCount());


            //获取bbi指标
            if (!(e.getLeftEntry() instanceof MultiMovingAverageIndicator)){
                // Returns rather than continues, so any remaining samples are skipped too.
                return;
            }
            MultiMovingAverageIndicator entry1 = (MultiMovingAverageIndicator) e.getLeftEntry();
            if (entry1 == null)
                return;
            String bbi_str = "";
            // A zero average prints only the "BBI:" prefix with no number.
            if(entry1.getAverage() != 0){
                // decimalDigits of -1 means one more digit than the default formatter, for example
                // a formatter with 2 digits gives 3.
                int t_digit = chart.getCandleData().getDataSet().decimalDigits == -1 ? chart
                        .getDefaultValueFormatter().getDigits() + 1 : chart.getCandleData()
                        .getDataSet().decimalDigits;
                bbi_str = "BBI:" + Utils2.formatFloat(entry1.getAverage(), t_digit);
            }else{
                bbi_str = "BBI:";
            }
            // The value starts after the header's measured width plus labelSpacing, on the same
            // baseline.
            float x = chart.getContentRect().left + labelOffset + text_w + offset;
            float y = chart.getContentRect().top + maWidth;
            textPaint.setColor(chart.getCandleData().getDataSet().lineColor);
            c.drawText(bbi_str, x, y, textPaint);
        }
    }

    /**
     * Draws the same header and value as drawHighlighted, without a selection and even when
     * highlighting is disabled.
     */
    @Override
    public void drawExtraLayers(Canvas c) {
        //更改画笔的风格
        textPaint.setStyle(Paint.Style.FILL);
        /**
         * 设置文本大小
         */
        textPaint.setTextSize(Utils2.dpToPx(10));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float h = (int) ((Math.ceil(metrics.descent - metrics.top) + 2) / 2);
        // 文字的纵向位置
        float maWidth = chart.getCandleData().getDataSet().labelSize / 2.0F + h / 2.0F;
        // 文字间距
        float offset = labelSpacing;
        // 绘制文字内容
        String mTextm5 ="BBI("+ ChartConstants.GRID_WIDTH +","+ ChartConstants.LINE_WIDTH +","
                + ChartConstants.SUB_TEXT_SIZE +","+ ChartConstants.MAX_TEXT_SIZE +") ";

        /**
         * 测量字符串的长度
         */
        float text_w = textPaint.measureText(mTextm5);
        textPaint.setColor(chart.getCandleData().getDataSet().getMaxVisibleCount());
        c.drawText(mTextm5, chart.getContentRect().left + labelOffset, chart.getContentRect().top + maWidth, textPaint);

        // Uses the entry one before the highest visible x index, for example 120 gives 119.
        int index = chart.getHighestVisibleXIndex()-1;
        // 通过x轴索引获取在data中的具体数据
        CandleDataSet dataSet = chart.getCandleData().getDataSet();
        if (dataSet == null) {
            return;
        }
        CandleEntry e = dataSet.getEntryForXIndex(index);
        if (e == null || e.getXIndex() != index) {
            return;
        }
        //更改属性为BBI指标属性
        textPaint.setColor(chart.getCandleData().getDataSet().getTickCount());
        // 设置选中DataSet的textSize
        textPaint.setTextSize(Utils2.dpToPx(10));


        //获取bbi指标
        if (!(e.getLeftEntry() instanceof MultiMovingAverageIndicator)){
            return;
        }
        MultiMovingAverageIndicator entry1 = (MultiMovingAverageIndicator) e.getLeftEntry();
        if (entry1 == null)
            return;
        String bbi_str = "";
        // A zero average again prints only the prefix.
        if(entry1.getAverage() != 0){
            int t_digit = chart.getCandleData().getDataSet().decimalDigits == -1 ? chart
                    .getDefaultValueFormatter().getDigits() + 1 : chart.getCandleData()
                    .getDataSet().decimalDigits;
            bbi_str = "BBI:" + Utils2.formatFloat(entry1.getAverage(), t_digit);
        }else{
            bbi_str = "BBI:";
        }
        textPaint.measureText(bbi_str);
        float x = chart.getContentRect().left + labelOffset + text_w + offset;
        float y = chart.getContentRect().top + maWidth;
        textPaint.setColor(chart.getCandleData().getDataSet().lineColor);
        c.drawText(bbi_str, x, y, textPaint);
    }

    /**
     * 返回BBI四个周期参数中的最大值
     */
    private int maxPeriod(){
        // Keeps the largest of the four constants: for example 3, 6, 12 and 24 give 24.
        int firstParam = ChartConstants.GRID_WIDTH;
        if(ChartConstants.LINE_WIDTH > firstParam){
            firstParam = ChartConstants.LINE_WIDTH;
        }
        if(ChartConstants.SUB_TEXT_SIZE > firstParam){
            firstParam = ChartConstants.SUB_TEXT_SIZE;
        }
        if(ChartConstants.MAX_TEXT_SIZE > firstParam){
            firstParam = ChartConstants.MAX_TEXT_SIZE;
        }
        return firstParam;
    }




}
