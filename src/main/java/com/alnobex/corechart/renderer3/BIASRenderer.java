/*
 * Draws three line series for the candle data set using the right-axis transform, plus a header
 * with three formatted values and the right axis's maximum and minimum labels. BoxPlotBuffer packs
 * six floats per entry: x at offset 0 and the three y values at offsets 1, 3 and 5. drawData runs
 * the HighlightRenderer drawing first, then the lines, then the axis labels. drawHighlighted draws
 * its text before delegating to the superclass. Each line starts at its own period threshold, and
 * a later line is extended only while the earlier line's condition also holds.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.BiasIndicator;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.BoxPlotBuffer;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * BIAS指标渲染器
 */
public class BIASRenderer extends HighlightRenderer {


    /**
     * Six floats per entry. drawBiasLines reads x from offset 0 and the three y values from
     * offsets 1, 3 and 5.
     */
    private BoxPlotBuffer buffer;
    /**
     * Created once and reused for every frame; drawBiasLines resets all three after drawing.
     */
    private Path pathBias1;
    private Path pathBias2;
    private Path pathBias3;

    public BIASRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int drawIndex) {
        super(chart, animationPhase, viewPortHandler, drawIndex);
    }

    @Override
    public void initBuffers() {
        CandleDataSet dataSet = chart.getCandleData().getDataSet();
        // Reallocated on every call with six floats per entry, for example 200 entries give 1200
        // floats.
        buffer = new BoxPlotBuffer(dataSet.getSize() * 6);
        // The three paths are created together only on the first call, so the null test on
        // pathBias1 stands for all of them.
        if (pathBias1 == null) {
            pathBias1 = new Path();
            pathBias2 = new Path();
            pathBias3 = new Path();
        }
    }

    @Override
    public void drawData(Canvas c) {
        // Superclass drawing happens first, so the lines and labels are painted on top of it.
        super.drawData(c);
        drawBiasLines(c, chart.getCandleData().getDataSet());
       // The only call, and it passes true, so the label branch always runs from here.
       drawAxisLabels(c,true);
    }

    private void drawBiasLines(Canvas c, CandleDataSet dataSet) {
        //获取转换类
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.RIGHT);
        // X轴水平方向放大倍数 Y的方向上放大倍数
        float scaleX = viewPortHandler.getScaleX();
        float scaleY = viewPortHandler.getScaleY();
        //获取值

        List<CandleEntry> entries = dataSet.getEntries();
        //获取to and from
        Entry entryFrom = dataSet.getEntryForXIndex(lowestXIndex);
        Entry entryTo = dataSet.getEntryForXIndex(highestXIndex);

        // Same visible-range mapping as other renderers: minx is clamped to 0, and maxx is an
        // exclusive bound capped at the list size.
        int minx = Math.max(dataSet.indexOf(entryFrom), 0);
        int maxx = Math.min(dataSet.indexOf(entryTo) + 1, entries.size());

        /**
         * 因为初始化Buffer的时候已经初始化大小，所以后期就不能扩容了
         */
        if (maxx > entries.size() - dataSet.visibleOffset) {
            // Keeps the last visibleOffset entries out of range, for example 80 entries with
            // visibleOffset 3 cap maxx at 77.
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
            // A failed fill skips all three lines for this frame.
            return;
        }
        /**
         * 将buffer.buffer中的X坐标和Y坐标转换为像素坐标 参考{@link BoxPlotBuffer#fillBuffer(List)}
         */
        trans.toPixelsForMode(buffer.buffer,402);

        // 数据长度
        int size = (maxx - minx) * 6;
        // The upper bound for isInBoundsX. For example, 40 points, scaleX 1.5 and minx 10 give
        // 70.
        float maxPx = (int) Math.ceil((maxx - minx) * scaleX + minx);

        // Each flag is set only when its starting offset lies inside the buffer; it gates both
        // lineTo and the final drawPath for that line.
        boolean isDrawPath1 = false;
        boolean isDrawPath2 = false;
        boolean isDrawPath3 = false;

        // Threshold for the first line: pairs before this entry index are not used as its start.
        int minV5Index = ChartConstants.CELL_PADDING;

        int offset5 = minV5Index - minx;
        // Float offset of the first line's start, for example a threshold of 6 with minx 2 gives
        // offset5 4 and start1 24.
        int start1 = (offset5 > 0 ? offset5 : 0) * 6;

        // Passing this check also keeps start1 + 1 in range, since start1 is a multiple of six and
        // so is the buffer length; valueAt returns 0 for anything beyond the end.
        if (start1 <= buffer.buffer.length - 1) {
            float x = valueAt(start1);
            float y = valueAt(start1 + 1); //第二个是y轴
            pathBias1.moveTo(x, y);
            isDrawPath1 = true;
        }



        int minV10Index = ChartConstants.SMALL_TEXT_SIZE;
        int offset10 = minV10Index - minx;
        int start2 = (offset10 > 0 ? offset10 : 0) * 6;


        if (start2 <= buffer.buffer.length - 1) {
            float x = valueAt(start2);
            // The second line takes its y from offset 3 of the same six-float record.
            float y = valueAt(start2 + 3);
            pathBias2.moveTo(x, y);
            isDrawPath2 = true;
        }

        int minV20Index = ChartConstants.LARGE_TEXT_SIZE;
        int offset20 = minV20Index - minx;
        int start3 = (offset20 > 0 ? offset20 : 0) * 6;


        if (start3 <= buffer.buffer.length - 1) {
            // Reads the buffer directly. start3 and the buffer length are both multiples of six,
            // so start3 + 5 stays inside the array once this check passes.
            float x = buffer.buffer[start3];
            float y = buffer.buffer[start3 + 5];
            pathBias3.moveTo(x, y);
            isDrawPath3 = true;
        }




        //这里通过循环去动态画一条线(一个点一个点的画线)
        for (int i = 0; i < size; i += 6) {

            // Record number within the visible range; adding minx gives the entry list index.
            int point = i / 6;
            CandleEntry e = entries.get(point + minx);
            // 判断当前X轴的坐标 是否处于可视窗口中 如果超出就不显示这个点
            if (!isInBoundsX(e.getXIndex(), lowestXIndex, maxPx))
                continue;

            // 后两条线只在前一条线的周期已满足时才画
            if (i > 0 && (minx >= minV5Index + 1 || point + 1 >= offset5)) {
                // One x value is shared by all three lines, because every y in a record belongs to
                // the same entry.
                float x = valueAt(i);
                if (isDrawPath1) {
                    float y = valueAt(i + 1);
                    pathBias1.lineTo(x, y);
                }
                // The second line extends only inside the first line's condition, and the third
                // only inside the second's, so a later line never gets a point its predecessor
                // skipped.
                if (minx >= minV10Index + 1 || point + 1 >= offset10) {
                    if (isDrawPath2) {
                        float y = valueAt(i + 3);
                        pathBias2.lineTo(x, y);
                    }
                    if (minx >= minV20Index + 1 || point + 1 >= offset20) {
                        if (isDrawPath3) {
                            float y = valueAt(i + 5);
                            pathBias3.lineTo(x, y);
                        }
                    }
                }
            }
        }
        // Each line takes its colour from an integer data-set getter: getBarSpaceValue,
        // getRotation and getOffset, in that order.
        if (isDrawPath1) {
            linePaint.setColor(dataSet.getBarSpaceValue());
            c.drawPath(pathBias1, linePaint);
        }
        if (isDrawPath2) {
            linePaint.setColor(dataSet.getRotation());
            c.drawPath(pathBias2, linePaint);
        }
        if (isDrawPath3) {
            linePaint.setColor(dataSet.getOffset());
            c.drawPath(pathBias3, linePaint);
        }
        // All three paths are cleared even when their flag was false, so no segments leak into the
        // next frame.
        pathBias1.reset();
        pathBias2.reset();
        pathBias3.reset();
    }

    /**
     * Returns 0 instead of throwing when the buffer is missing or the index is past its end.
     */
    private float valueAt(int i) {
        if (buffer != null && buffer.buffer != null && i < buffer.buffer.length) {

            return buffer.buffer[i];
        } else {
            return 0;
        }

    }

    // 绘制选中位置的BIAS值
    @Override
    public void drawHighlighted(Canvas c, Sample indices[]) {
        // Each sample redraws the header, then adds the three values when the sample qualifies.
        for (int i = 0; i < indices.length; i++) {
            //字体高度
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            //字体的高度
            int h = (int) ((Math.ceil(metrics.descent - metrics.top) + 2) / 2);
            // h is half of the rounded text height plus 2, used as the vertical step below the
            // computed top line.
            float maFontSpace = h;
            // y轴的间距
            float offset = Utils2.dpToPx(2);
            // 绘制文字内容
            String mTextm =  "BIAS("+ ChartConstants.CELL_PADDING +","+ ChartConstants.SMALL_TEXT_SIZE +","+ ChartConstants.LARGE_TEXT_SIZE +")";
            /**
             * 测量字符串的长度
             */
            float text_w = textPaint.measureText(mTextm);
            // The second setColor replaces the first, so the header is painted with the
            // getMaxVisibleCount value.
            textPaint.setColor(chart.getCandleData().getDataSet().getTickCount());
            textPaint.setColor(chart.getCandleData().getDataSet().getMaxVisibleCount());
            // Baseline is the content bottom times (barSpace + 0.06) plus h plus 2 dp, for example
            // bottom 400 and barSpace 0.7 give 304 plus h plus 2 dp.
            c.drawText(mTextm,  chart.getContentRect().left + labelOffset , chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f)  + maFontSpace + offset, textPaint);

            int xIndex = indices[i].getIndex();
            // 通过x轴索引获取在data中的具体数据
            CandleDataSet dataSet = chart.getCandleData().getDataSet();
            if (dataSet == null || !(dataSet.isHighlightVisible())) {
                continue;
            }

            CandleEntry e = dataSet.getEntryForXIndex(xIndex);
            // Only an exact x-index match gets value text; other samples show just the header.
            if (e == null || e.getXIndex() != xIndex) {
                continue;
            }

            textPaint.setColor(chart.getCandleData().getDataSet().getTickCount());
//           设置选中DataSet的textSize
            textPaint.setTextSize(Utils2.dpToPx(10));

            // Unlike a return, continue lets the remaining samples still be processed.
            if (!(e.getEntry() instanceof BiasIndicator)){
                continue;
            }
            BiasIndicator entry = (BiasIndicator) e.getEntry();
            // Each value is multiplied by the current vertical scale before formatting, so at
            // scaleY 2 a stored 1.5 is shown as 3.00.
            String v1_str = formatBias( entry.getBias1()*viewPortHandler.getScaleY(),0);
            float v1_text_w = textPaint.measureText(v1_str);
            String v2_str = formatBias( entry.getBias2()*viewPortHandler.getScaleY(),1);
            float v2_text_w = textPaint.measureText(v2_str);
            String v3_str =formatBias( entry.getBias3()*viewPortHandler.getScaleY(),2);

            // All three values share this starting x, just past the header width plus labelOffset.
            float x = chart.getContentRect().left + text_w + labelOffset ;
            float y = chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f)  + maFontSpace + offset;
            textPaint.setColor(dataSet.getBarSpaceValue());
            c.drawText(v1_str, x + labelSpacing, y, textPaint);
            textPaint.setColor(dataSet.getRotation());
            c.drawText(v2_str, x + labelSpacing * 2 + v1_text_w, y, textPaint);
            textPaint.setColor(dataSet.getOffset());
            // The values are spaced cumulatively: the first at one labelSpacing, the second after
            // two spacings and the first width, the third after three spacings, both widths and an
            // extra 2 dp.
            c.drawText(v3_str, x + labelSpacing * 3 + v1_text_w + offset + v2_text_w, y, textPaint);
        }
        // Superclass highlight drawing happens after the text, so it paints over it.
        super.drawHighlighted(c, indices);
    }


    @Override
    public void drawGridLines(Canvas c) {
        super.drawGridLines(c);
    }

    /**
     * Draws the right axis's maximum near the top and its minimum near the bottom of the content
     * area.
     */
    private void drawAxisLabels(Canvas c,boolean isBaise) {
        if(isBaise){
            //更改画笔的风格
            textPaint.setStyle(Paint.Style.FILL);
            // Label colour comes from getFlatLineWidth of the data set.
            textPaint.setColor(chart.getCandleData().getDataSet().getFlatLineWidth());

            // y轴顶部最大值
            String s = Utils2.formatDouble( chart.getCandleData().getYMax(YAxis.AxisDependency.RIGHT), 2);
            // When the draw index equals 301, the text size is a fixed 8 dp. Otherwise
            // adjustTextSize sizes it from the content rect's left edge and the maximum's text.
            if (chart.getCandleData().getDataSet().getDrawIndex() == 301) {
                textPaint.setTextSize(Utils2.dpToPx(8));
            } else {
                // 动态调整y轴的字体大小
                adjustTextSize(chart.getContentRect().left, s);
            }
            // 获取字体测量矩形
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // 字体的原始高度
            int h = (int) ((Math.ceil(metrics.descent - metrics.top) + 2) / 2);
            // x轴 与 元素 间距
            float xOffset = Utils2.dpToPx(6);
            // y 轴 与 文字 间距
            float yOffset = Utils2.dpToPx(2);
            // 测量字符串的长度
            float text_width = textPaint.measureText(s);
            if (chart.getCandleData().getDataSet().getDrawIndex() == 301) {

                // The right alignment makes the x below the text's right edge, keeping both labels
                // inside the content area's right side.
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // y轴右边最大值
                c.drawText(s, chart.getContentRect().right - xOffset, chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f)  + h + yOffset , textPaint);


                // y轴右边最小值
                s = Utils2.formatDouble( chart.getCandleData().getYMin(YAxis.AxisDependency.RIGHT), 2);
                textPaint.measureText(s);
                // The minimum sits 2 dp above the content bottom.
                c.drawText(s, chart.getContentRect().right - xOffset, chart.getContentRect().bottom - yOffset, textPaint);
                // Restores left alignment so later drawText calls on the shared paint keep their
                // usual anchoring.
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else {
                // y轴左边最大值
                c.drawText(s, chart.getContentRect().left - text_width - xOffset, chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f)  + h + yOffset, textPaint);

                // y轴左边最小值
                s = Utils2.formatDouble( chart.getCandleData().getYMin(YAxis.AxisDependency.RIGHT), 2);
                // In the other layout each label is right-justified by hand: its measured width is
                // subtracted so it ends 6 dp left of the content area.
                float text_left_min_width = textPaint.measureText(s);
                c.drawText(s, chart.getContentRect().left - text_left_min_width - xOffset, chart.getContentRect().bottom - yOffset, textPaint);
            }
        }
    }

    /**
     * Same header and values as drawHighlighted, drawn without a selection and even when
     * highlighting is disabled, with early returns instead of continue.
     */
    @Override
    public void drawExtraLayers(Canvas c) {
        //更改画笔的风格
        textPaint.setStyle(Paint.Style.FILL);
       /*
            * 设置文本大小
            */
        textPaint.setTextSize(Utils2.dpToPx(10));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        //字体的高度
        int h = (int) ((Math.ceil(metrics.descent - metrics.top) + 2) / 2);
        float maFontSpace = h;
        // y轴的间距
        float offset = Utils2.dpToPx(2);
        // 绘制文字内容
        String mTextm =  "BIAS("+ ChartConstants.CELL_PADDING +","+ ChartConstants.SMALL_TEXT_SIZE +","+ ChartConstants.LARGE_TEXT_SIZE +")";
        /**
         * 测量字符串的长度
         */
        float text_w = textPaint.measureText(mTextm);
        textPaint.setColor(chart.getCandleData().getDataSet().getTickCount());
        textPaint.setColor(chart.getCandleData().getDataSet().getMaxVisibleCount());
        c.drawText(mTextm,  chart.getContentRect().left + labelOffset , chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f)  + maFontSpace + offset, textPaint);

        // Uses the entry one before the highest visible x index, for example 90 gives 89.
        int xIndex = chart.getHighestVisibleXIndex()-1;
        // 通过x轴索引获取在data中的具体数据
        CandleDataSet dataSet = chart.getCandleData().getDataSet();
        if (dataSet == null) {
            return;
        }

        CandleEntry e = dataSet.getEntryForXIndex(xIndex);
        if (e == null || e.getXIndex() != xIndex) {
            return;
        }

        textPaint.setColor(chart.getCandleData().getDataSet().getTickCount());
//           设置选中DataSet的textSize
        textPaint.setTextSize(Utils2.dpToPx(10));

        if (!(e.getEntry() instanceof BiasIndicator)){
            return;
        }
        BiasIndicator entry = (BiasIndicator) e.getEntry();
        String v1_str = formatBias( entry.getBias1()*viewPortHandler.getScaleY(),0);
        float v1_text_w = textPaint.measureText(v1_str);
        String v2_str = formatBias( entry.getBias2()*viewPortHandler.getScaleY(),1);
        float v2_text_w = textPaint.measureText(v2_str);
        String v3_str =formatBias( entry.getBias3()*viewPortHandler.getScaleY(),2);

        float x = chart.getContentRect().left + text_w + labelOffset ;
        float y = chart.getContentRect().bottom * (chart.getCandleData().getDataSet().barSpace + 0.06f)  + maFontSpace + offset;
        textPaint.setColor(dataSet.getBarSpaceValue());
        c.drawText(v1_str, x + labelSpacing, y, textPaint);
        textPaint.setColor(dataSet.getRotation());
        c.drawText(v2_str, x + labelSpacing * 2 + v1_text_w, y, textPaint);
        textPaint.setColor(dataSet.getOffset());
        c.drawText(v3_str, x + labelSpacing * 3 + v1_text_w + offset + v2_text_w, y, textPaint);
    }

    /**
     * Types 0, 1 and 2 select the prefixes BIAS1, BIAS2 and BIAS3. Any other type puts
     * LARGE_TEXT_SIZE into the prefix. Every value is formatted with a digit count of 2.
     */
    private String formatBias(double bias, int type){
        String text = "";
        if(type == 0){
            text = "BIAS1:"+ Utils2.formatDouble(bias,2);
        }else if(type == 1){
            text = "BIAS2:"+Utils2.formatDouble(bias,2);
        }else if(type == 2){
            text = "BIAS3:"+Utils2.formatDouble(bias,2);
        }else{
            text = "BIAS"+ ChartConstants.LARGE_TEXT_SIZE +":"+Utils2.formatDouble(bias,2);
        }
        return text;
    }
}
