/*
 * Draws one polyline per data set of the chart's combined data. On highlight it draws a vertical
 * guide, a dot on each line and a rounded tooltip box of label and value rows. prepare must run
 * first: it loads the data sets, sizes the box from the set count and allocates one x,y pixel
 * buffer per set. drawData fills those buffers and strokes the lines, and drawHighlight later
 * reads the same buffers, so its marks land where the lines were last drawn. A single set gets
 * drawDataTooltip, while several get drawTooltipAt, which adds a colored marker per line. The
 * axis, grid and extras passes draw nothing.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.baseEntry.DataLineEntry;
import com.alnobex.corechart.builder.GroupChartConfig;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CombinedData;
import com.alnobex.corechart.data.CommonDataSet2;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.interfaces.ChartDataProvider;
import com.alnobex.corechart.renderer.LineBuffer;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ValueLabel;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 走势线渲染器，含高亮点和提示框
 */
public class HighlightRenderer2 extends ChartRenderer2 {

    //数据线的宽度
    private float lineWidth;
    /**
     * Set by prepare and read by every drawing path.
     */
    private List<CommonDataSet2> dataSets;
    //数据线
    private List<LineBuffer> pointBuffers;

    RectF bounds = new RectF();
    /**
     * Reused for each tooltip and marker, so drawing allocates no rectangles.
     */
    RectF tooltipRect = new RectF();
    RectF markerRect = new RectF();

    protected ChartDataProvider chart;
    /**
     * Shared by every data line; drawDataLine resets it after each set is drawn.
     */
    Path linePath;
    private Paint textPaint;
    /**
     * Height of one text row, taken from the glyph bounds of the sample text's first character at
     * 10dp.
     */
    private float textHeight;
    /**
     * Supplies colors and flags: groupWidths[i] is the color of line i, groupSpacing colors the
     * ring around highlight dots, and cardInfoColor fills the tooltip background.
     */
    private GroupChartConfig.GroupSettings chartStyle;
    private float boxHeight;  // marker box的高度
    private float markerWidth; // marker 颜色块的宽度
    private float markerHeight; //marker 颜色块的高度
    private float padding;
    //行与行之间的间距
    private float lineSpacing;
    private float cornerRadius;
    private float markerGap;  //marker 颜色块 和 label的间距


    /**
     * Sizes are fixed in dp here; initPaints runs in the constructor so textHeight exists before
     * prepare computes the box height from it.
     */
    public HighlightRenderer2(ChartDataProvider chartDataProvider, AnimationPhase animationPhase, ViewPortHandler viewPortHandler) {
        super(animationPhase, viewPortHandler);
        this.chart = chartDataProvider;
        linePath = new Path();
        chartStyle = (GroupChartConfig.GroupSettings) chart.getParameter();

        markerWidth = Utils2.dpToPx(7);
        markerHeight = Utils2.dpToPx(1.5f);
        padding = Utils2.dpToPx(8);
        lineSpacing = Utils2.dpToPx(7);
        cornerRadius = Utils2.dpToPx(2);
        markerGap = Utils2.dpToPx(4);

        initPaints();
    }

    @Override
    public void prepare() {
        // Must come before computeBoxHeight, which sizes the tooltip from the data set count.
        dataSets = ((CombinedData) chart.getCandleData()).getDataSets();
        computeBoxHeight();

        pointBuffers = new ArrayList<>();
        //初始化 pointbuffer
        if (dataSets.size() > 2) {
            // Lines are drawn thinner when more than two data sets share the chart: 1.5dp instead
            // of 2dp.
            lineWidth = Utils2.dpToPx(1.5f);
        } else {
            lineWidth = Utils2.dpToPx(2);
        }
        for (int i = 0; i < dataSets.size(); i++) {
            // Two floats per entry, one x and one y, so entry i lives at [2i] and [2i+1].
            LineBuffer lineBuffer = new LineBuffer(dataSets.get(i).getSize() * 2);
            pointBuffers.add(lineBuffer);
        }
    }

    @Override
    public void drawHighlight(Canvas canvas, Sample[] indices) {
        // Only the first sample is used. The buffers hold pixel coordinates from the last
        // drawData(), so the highlight lands where the lines were last drawn. An index outside the
        // first buffer draws nothing, and a line without a point at the index gets no dot.
        int dataIndex = indices[0].getIndex();
        if (dataIndex < 0 || dataIndex * 2 >= pointBuffers.get(0).buffer.length)
            return;
        // The x is taken from the first line's buffer and used for every line, so all dots sit on
        // one vertical.
        float x = pointBuffers.get(0).buffer[dataIndex * 2];
        int lineColor = chartStyle.weightLineColor;
        if (dataSets == null || dataSets.size() == 0) {
            return;
        }
        // Full-height guide drawn through drawColoredLine, which leaves linePaint in
        // weightLineColor and strokeWidth until drawPoint recolors it.
        drawColoredLine(canvas, lineColor, x,
                chart.getContentRect().top, x, chart.getContentRect().bottom,
                chartStyle.strokeWidth);

        if (dataSets.size() == 1) {
            CommonDataSet2 dataSet = dataSets.get(0);
            drawPoint(canvas, x, pointBuffers.get(0).buffer[dataIndex * 2 + 1], chartStyle.groupWidths[0]);
            if (chartStyle.drawHighlight) {
                // Tooltip rows come from this entry's markDesc and markValue; the cast requires
                // the entries to be DataLineEntry.
                drawDataTooltip(canvas, (DataLineEntry) dataSet.getEntries().get(dataIndex), dataIndex, dataSet);
            }
        } else {
            if (chartStyle.drawHighlight)
                drawTooltipAt(canvas, dataSets.get(0), dataIndex);
            for (int i = 0; i < dataSets.size(); i++) {
                // A line shorter than the index is skipped, which keeps the buffer read in range.
                if (dataIndex * 2 + 1 < pointBuffers.get(i).buffer.length)
                    drawPoint(canvas, x, pointBuffers.get(i).buffer[dataIndex * 2 + 1], chartStyle.groupWidths[i]);
            }
        }
        if (listener != null)
            listener.onValuesSelected(dataSets.get(0).getEntries(), dataIndex);
    }

    private void drawPoint(Canvas canvas, float x, float y, int color) {
        // Draws a 4.5dp disc in groupSpacing, then a 3dp disc in the line color, leaving a 1.5dp
        // ring around the dot; linePaint is left in FILL style with the line color.
        linePaint.setColor(chartStyle.groupSpacing);
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, Utils2.dpToPx(4.5f), linePaint);
        linePaint.setColor(color);
        canvas.drawCircle(x, y, Utils2.dpToPx(3), linePaint);
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(Utils2.dpToPx(10));
        // Relies on the 10dp size set just above; textHeight is not recomputed if the text size
        // changes later.
        initTextHeight();
    }

    @Override
    public void drawData(Canvas canvas) {
        CombinedData combinedData = (CombinedData) chart.getCandleData();
        for (int i = 0; i < dataSets.size(); i++) {
            // groupWidths must hold at least one color per data set.
            fillPaint.setColor(chartStyle.groupWidths[i]);
            drawDataLine(canvas, dataSets.get(i), combinedData.getEntries(), pointBuffers.get(i));
        }
    }

    private void drawDataLine(Canvas canvas, CommonDataSet2 dataSet, List<DataPoint> points, LineBuffer lineBuffer) {
        fillPaint.setStyle(Paint.Style.STROKE);
        MatrixHelper transformer = chart.getTransformer(YAxis.AxisDependency.LEFT);
        float phaseX = dataProvider.getPhaseX();
        float phaseY = dataProvider.getPhaseY();
        List<GCommonEntry> entries = dataSet.getEntries();
        // minIndex and maxIndex here are the renderer's fields; the locals declared below shadow
        // them from their declaration onward.
        Entry entryFrom = dataSet.getEntryForXIndex(minIndex);
        Entry entryTo = dataSet.getEntryForXIndex(maxIndex);
        // Visible range, clamped to the entries. Example: 10 entries, visible up to the last one:
        // maxIndex = min(9 + 1, 10) = 10 and to = 9.
        int minIndex = Math.max(dataSet.indexOf(entryFrom), 0);
        int maxIndex = Math.min(dataSet.indexOf(entryTo) + 1, entries.size());
        int to = maxIndex > entries.size() - 1 ? entries.size() - 1 : maxIndex;
        int from = minIndex;
        // The buffer gets the animation phases and the from..to range before fillBuffer, then
        // toPixels converts its contents to pixels in place; drawHighlight reads those pixel
        // values later.
        lineBuffer.setScale(phaseX, phaseY);
        lineBuffer.setMinX(from);
        lineBuffer.setMaxX(to);
        lineBuffer.fillBuffer(entries, points);
        transformer.toPixels(lineBuffer.buffer);
        fillPaint.setStrokeWidth(lineWidth);
        //把所有点连成一条折线
        for (int i = 0; i < entries.size(); i++) {
            // Walks every entry index, not only from..to, so the path joins the whole buffer; an
            // empty set leaves the path empty and nothing is drawn.
            if (i == 0) {
                linePath.moveTo(lineBuffer.buffer[i * 2], lineBuffer.buffer[i * 2 + 1]);
            } else {
                linePath.lineTo(lineBuffer.buffer[i * 2], lineBuffer.buffer[i * 2 + 1]);
            }
        }
        canvas.drawPath(linePath, fillPaint);
        // Reset so the next data set starts a new path instead of extending this one.
        linePath.reset();
    }

    /**
     * The axis-label, axis-line, extras, grid and y-label passes are empty for this renderer.
     */
    @Override
    public void drawAxisLabels(Canvas canvas, ValueLabel info) {
    }

    @Override
    public void drawAxisLines(Canvas canvas, ValueLabel info) {
    }

    @Override
    public void drawExtras(Canvas canvas) {

    }

    @Override
    public void drawGrid(Canvas canvas) {
    }

    @Override
    public void drawYLabels(Canvas canvas) {
    }

    /**
     * Width is the widest label plus the widest value plus padding on both sides; height is the
     * fixed boxHeight.
     */
    public void drawDataTooltip(Canvas canvas, DataLineEntry entry, int index, CommonDataSet2 dataSet) {
        textPaint.setTextSize(Utils2.dpToPx(10));
        textPaint.setColor(chartStyle.cardInfoColor);

        float tooltipWidth = measureLabelWidth(entry) + measureValueWidth(entry) + padding * 2;
        float left, right;
        // The box goes on the side opposite the point: with visible indices 0..100 the midpoint is
        // 50, so index 70 puts it at the content's left edge and index 30 at the right edge.
        if (index > (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2) {
            left = chart.getContentRect().left;
            right = left + tooltipWidth;
        } else {
            right = chart.getContentRect().right;
            left = right - tooltipWidth;
        }
        tooltipRect.left = left;
        tooltipRect.right = right;
        tooltipRect.top = chart.getContentRect().top;
        tooltipRect.bottom = tooltipRect.top + boxHeight;
        // The background uses textPaint in cardInfoColor; each row recolors the paint
        // afterwards.
        canvas.drawRoundRect(tooltipRect, cornerRadius, cornerRadius, textPaint);
        // The first row starts one lineSpacing below the box top, and each row's baseline is its
        // top plus textHeight.
        float currentY = tooltipRect.top + lineSpacing;
        // An out-of-range index returns after the background is drawn, leaving an empty box.
        if (dataSet.getEntries() == null || index >= dataSet.getEntries().size()) {
            return;
        }
        for (int i = 0; i < (entry).getMarkDesc().length; i++) {
            // Starting color for the row; a listener that leaves the color alone keeps it, and the
            // branch without a listener replaces it.
            textPaint.setColor(dataSet.getDefaultColor());
            String value = (entry).getMarkValue()[i];
            String label = (entry).getMarkDesc()[i];
            // The listener may restyle the paint per row. Without one, labels take the candle data
            // set's lowIndex2 color and values take its highIndex2 color.
            if (listener != null)
                listener.onPrepareLabel(index, i, textPaint);
            else
                textPaint.setColor(((CommonDataSet2) chart.getCandleData().getDataSet()).lowIndex2);
            textPaint.setTextAlign(Paint.Align.LEFT);
            // The full-width colon matches the text measured in measureLabelWidth, so the drawn
            // label fits the computed width.
            canvas.drawText(label + "：", left + padding, currentY + textHeight, textPaint);
            if (listener != null)
                listener.onPrepareValue(index, i, textPaint);
            else
                textPaint.setColor(((CommonDataSet2) chart.getCandleData().getDataSet()).highIndex2);
            textPaint.measureText(label + "：");
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Values are right-aligned to the box's inner right edge, so labels and values grow
            // toward each other.
            canvas.drawText(value, tooltipRect.right - padding, currentY + textHeight, textPaint);
            currentY += textHeight + lineSpacing;
        }
    }

    /**
     * Rows come from the first data set's entry at index; each row after the first is tied by
     * marker color to line i-1.
     */
    public void drawTooltipAt(Canvas canvas, CommonDataSet2 dataSet, int index) {
        textPaint.setTextSize(Utils2.dpToPx(10));
        textPaint.setColor(chartStyle.cardInfoColor);

        // measureIndexWidth already includes the marker width and gap when there are several
        // lines.
        float tooltipWidth = padding * 2 + measureIndexWidth(index);
        float left, right;
        if (index > (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2) {
            left = chart.getContentRect().left;
            right = left + tooltipWidth;
        } else {
            right = chart.getContentRect().right;
            left = right - tooltipWidth;
        }
        tooltipRect.left = left;
        tooltipRect.right = right;
        tooltipRect.top = chart.getContentRect().top;
        tooltipRect.bottom = tooltipRect.top + boxHeight;
        canvas.drawRoundRect(tooltipRect, cornerRadius, cornerRadius, textPaint);
        float currentY = tooltipRect.top + lineSpacing;
        if (dataSet.getEntries() == null || index >= dataSet.getEntries().size()) {
            return;
        }
        // Reads dataSets.get(0) regardless of the dataSet argument, which only supplies the range
        // check above.
        GCommonEntry entry = dataSets.get(0).getEntries().get(index);
        float markersLength = 0;
        for (int i = 0; i < (entry).getMarkDesc().length; i++) {
            String value = entry.getMarkValue()[i];
            String label = entry.getMarkDesc()[i];
            //第一行之后每行前面画该条线颜色的色块
            if (i != 0) {
                // Centres the color block in the text row: with textHeight 12px and markerHeight
                // 3px it starts 4.5px below the row top.
                markerRect.top = (textHeight - markerHeight) / 2 + currentY;
                markerRect.left = left + padding;
                markerRect.right = markerRect.left + markerWidth;
                markerRect.bottom = markerRect.top + markerHeight;
                textPaint.setColor(chartStyle.groupWidths[i - 1]);
                canvas.drawRect(markerRect, textPaint);
                // Stays set for every later row, shifting those labels right by the marker width
                // plus gap; row 0 is not shifted.
                markersLength = markerWidth + markerGap;
            }
            if (listener != null)
                listener.onPrepareLabel(index, i, textPaint);
            else
                textPaint.setColor(((CommonDataSet2) chart.getCandleData().getDataSet()).lowIndex2);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label + "：", left + padding + markersLength, currentY + textHeight, textPaint);
            if (listener != null)
                listener.onPrepareValue(index, i, textPaint);
            else
                textPaint.setColor(((CommonDataSet2) chart.getCandleData().getDataSet()).highIndex2);
            textPaint.measureText(label + "：");
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // A null value leaves the row with only its label.
            if (value != null)
                canvas.drawText(value, tooltipRect.right - padding, currentY + textHeight, textPaint);
            currentY += textHeight + lineSpacing;
        }
    }

    private void initTextHeight() {
        Rect rect = new Rect();
        // Measures only the first character (end index 1); that glyph's bounding-box height
        // becomes the row height.
        textPaint.getTextBounds("时间", 0, 1, rect);
        textHeight = rect.height();
    }

    private void computeBoxHeight() {
        int rows;
        // A single set gets a fixed four rows; several sets get one row per line plus the unmarked
        // first row that drawTooltipAt draws.
        if (dataSets.size() == 1) {
            rows = 4;
        } else
            rows = dataSets.size() + 1;
        // Follows the row layout, with spacing above each row and once below the last. Two data
        // sets give rows = 3 and a height of 3*textHeight + 4*lineSpacing + 1dp. The height does
        // not follow the number of markDesc rows.
        boxHeight = textHeight * rows + lineSpacing * (rows + 1) + Utils2.dpToPx(1);   //加1dp的Y偏离
    }

    /**
     * A fixed sample time label sets the minimum width. With several lines, each data set with an
     * entry at index adds its row with the marker width and gap.
     */
    private float measureIndexWidth(int index) {
        float max;
        max = textPaint.measureText("时间：2019.10.15");
        float width;
        if (dataSets != null && dataSets.size() > 1) {
            for (int i = 0; i < dataSets.size(); i++) {
                if (index >= dataSets.get(i).getEntries().size())
                    continue;
                DataLineEntry entry = (DataLineEntry) dataSets.get(i).getEntries().get(index);
                // Adds the marker width and gap because drawTooltipAt shifts the labels after its
                // first row right by that amount.
                width = measureLabelWidth(entry) + markerWidth + markerGap + measureValueWidth(entry);
                if (width > max) {
                    max = width;
                }
            }
        }
        return max;
    }

    private float measureLabelWidth(DataLineEntry entry) {
        // Starts from the width of the time label, so the column is never narrower than it; the
        // colon suffix matches the drawn text.
        float max = textPaint.measureText("时间：");
        float width;
        for (int i = 0; i < entry.getMarkDesc().length; i++) {
            width = textPaint.measureText(entry.getMarkDesc()[i]
                    + "：");
            if (width > max) {
                max = width;
            }
        }
        return max;
    }

    /**
     * Starts from the time text when present, else 0. markValue must hold at least as many items
     * as markDesc; a null value (a series without a row at that index) adds nothing.
     */
    private float measureValueWidth(DataLineEntry entry) {
        float max = 0;
        float width;
        if (!TextUtils.isEmpty(entry.getTime()))
            max = textPaint.measureText(entry.getTime());
        for (int i = 0; i < entry.getMarkDesc().length; i++) {
            width = entry.getMarkValue()[i] == null ? 0 : textPaint.measureText(entry.getMarkValue()[i]);
            if (width > max) {
                max = width;
            }
        }
        return max;
    }
}
