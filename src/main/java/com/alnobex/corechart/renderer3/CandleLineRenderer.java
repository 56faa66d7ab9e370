/*
 * Draws a price line chart with its area fill, a second average line, and labels, all from one
 * candle data set. initBuffers sizes a LineBuffer2 to four floats per entry. Each frame, drawData
 * resets the callout flags, sizes the detail box and calls drawPriceLines, which fills the buffer,
 * converts it to pixels in place and builds three reused paths: price line, secondary line and
 * fill. drawHighlighted and drawExtraLayers both redraw position labels through
 * drawPositionLabels. The highlight reads pixel positions left in the buffer and the transformer
 * cached in leftAxis, so it depends on drawPriceLines having run first.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.charts.BarLineChartBase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.MovingAverageDataSet;
import com.alnobex.corechart.gesture.TimeDetailListener;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.LineBuffer2;
import com.alnobex.corechart.utils.AxisValue;
import com.alnobex.corechart.utils.ChartGroup;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;
import org.ellalix.utils.NumberFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields such as paint, linePaint, animationPhase, lowestXIndex and highestXIndex are used here
 * but not declared, so they come from ChartRenderer.
 */
public class CandleLineRenderer extends ChartRenderer {
    //绘制K线或者分时线的图
    protected CandleChart chart;
    /**
     * Set on every drawData from isSpecialQuote. It selects how the secondary path treats zero
     * averages and whether the detail box shows a zero average or "--".
     */
    private boolean isTimeLine;
    /**
     * Holds four floats per entry. Offsets k and k+1 are the price point, and k+2 and k+3 are the
     * secondary (average) point. drawPriceLines overwrites them in place with pixel coordinates.
     */
    private LineBuffer2 buffer;
    private Paint textPaint;
    /**
     * Fixed width of the detail box drawn by drawDetailBox.
     */
    private float boxWidth;
    /**
     * Inset of the right-aligned value column from the box's right edge.
     */
    private float horizontalPadding;
    /**
     * Inset of the left-aligned label column from the box's left edge. It equals
     * horizontalPadding.
     */
    private float leftPadding;
    /**
     * Row height for the detail box, measured in the constructor.
     */
    private float textHeight;
    /**
     * Vertical gap between detail box rows, also used above the first row and below the last one.
     */
    private float lineSpacing;
    private float cornerRadius;
    private float boxHeight;
    /**
     * Transformer cached by drawPriceLines. It stays null until data has been drawn once, and
     * drawPositionLabel returns early while it is null.
     */
    private MatrixHelper leftAxis;
    /**
     * Width kept free at the right edge of the content rect when the detail box sits on the right
     * side.
     */
    private float percentLabelWidth;
    /**
     * 标签
     */
    private ArrayList<ChartGroup> markers;
    /**
     * Position labels drawn by drawPositionLabels. Each AxisValue supplies a buy or sell price and
     * texts, and nothing is drawn while the list is null or empty.
     */
    private ArrayList<AxisValue> positions;
    private Paint labelPaint;
    /**
     * Width kept free at the left edge of the content rect. The detail box starts this far to the
     * right.
     */
    private float priceLabelWidth;
    /**
     * 判断文字重叠
     */
    private float lastLabelY;

    /**
     * 最后一个label的宽度，如果重叠的话，就紧跟最后一个label的位置后面绘制
     */
    private float lastLabelWidth;
    /**
     * Width of the previous value tag. An overlapping value tag is shifted left by this amount.
     */
    private float lastValueWidth;
    /**
     * False while the first label of a drawPositionLabels pass is drawn, so that label records
     * lastLabelY. True for the labels after it, so they test for overlap.
     */
    private boolean firstLabelDrawn = false;
    /**
     * 选中买入底色
     */
    private int buyColor;
    /**
     * 选中卖出底色 绿色
     */
    private int sellColor;
    /**
     * The average line. It is drawn only when the data set's calcAbsSum returns true.
     */
    private Path secondaryPath;
    private Path linePath;
    /**
     * The price line closed down to the chart base, then filled with a colour or a gradient.
     */
    private Path fillPath;
    /**
     * Only one upper (max offset) callout is drawn per frame. drawData clears this flag and
     * drawPriceLines sets it.
     */
    private boolean upperLabelDrawn = false;
    /**
     * Float offset k of the point that got the upper callout. The last point compares against it
     * to pick the pointView colour.
     */
    private int upperLabelIndex;
    private boolean lowerLabelDrawn = false;
    private int lowerLabelIndex;
    // 是否属于详情模式
    private boolean detailMode = false;
    RectF tempRect = new RectF();
    /**
     * Reused rectangle for the detail box background.
     */
    RectF detailRect = new RectF();
    boolean drawFlag = false;
    /**
     * Padding on every side of the position label text, 2dp.
     */
    float labelPadding = Utils2.dpToPx(2.0F);

    /**
     * Builds the paints and measures reference texts once, so drawing needs no further measuring
     * for box rows or reserved label widths.
     */
    public CandleLineRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int markerExtaSize) {
        super(animationPhase, viewPortHandler, markerExtaSize);
        this.chart = chart;
        buyColor = Color.rgb(226, 85, 52);
        sellColor = Color.rgb(71, 176, 24);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils2.dpToPx(10));
        textPaint.setStrokeWidth(1);

        boxWidth = Utils2.dpToPx(94);
        horizontalPadding = Utils2.dpToPx(8);
        leftPadding = horizontalPadding;

        // Only the first character of the text is measured (end index 1). Its bound height becomes
        // the row height.
        Rect tempRect = new Rect();
        String text = "时间";
        textPaint.getTextBounds(text, 0, 1, tempRect);
        textHeight = tempRect.height();
        lineSpacing = Utils2.dpToPx(7);

        labelPaint = new Paint();
        labelPaint.setTextSize(Utils2.dpToPx(8));
        // The reserved widths come from fixed sample strings at 8dp plus 1dp, not from the actual
        // values.
        priceLabelWidth = labelPaint.measureText("5555.5555") + Utils2.dpToPx(1f);
        percentLabelWidth = labelPaint.measureText("-5.55%") + Utils2.dpToPx(1f);

        cornerRadius = Utils2.dpToPx(2);
    }

    /**
     * In detail mode the secondary path is extended only for entries whose main entry is a
     * MovingAverageDataSet. Outside it, every point is connected.
     */
    public void setDetailMode(boolean isDetail) {
        detailMode = isDetail;
    }

    @Override
    public void initBuffers() {
        // Without candle data, buffer keeps its previous value, which is null before the first
        // successful call.
        CandleData candles = chart.getCandleData();

        if (candles == null) {
            return;
        }
        CandleDataSet set = candles.getDataSet();
        // Four floats per entry: x and y of the price point and x and y of the secondary point.
        buffer = new LineBuffer2(set.getSize() * 4);
        // The paths are created once and reused. The buffer is rebuilt on every initBuffers to match
        // the current entry count.
        if (linePath == null) {
            linePath = new Path();
            secondaryPath = new Path();
            fillPath = new Path();
        }
    }

    @Override
    public void drawData(Canvas c) {
        // Clearing both flags lets each frame draw one upper and one lower callout again.
        CandleData candleData = chart.getCandleData();
        lowerLabelDrawn = false;
        upperLabelDrawn = false;
        isTimeLine = candleData.isSpecialQuote();
        // boxHeight is computed here because it depends on the data set's visibility. Only
        // drawDetailBox reads it, later in the highlight pass.
        computeBoxHeight();
        drawPriceLines(c, candleData.getDataSet(), candleData.getEntries());
    }

    /**
     * Seven rows (time, price, average, change, change percent, volume, turnover), or five when
     * the data set is not visible and the volume and turnover rows are left out.
     */
    private void computeBoxHeight() {
        //选中之后展示的详情框

        int count = 7;
        if (!chart.getCandleData().getDataSet().visible) {
            count = 5;
        }

        // Box height is rows times row height, plus one more gap than rows, plus 2dp. Example with
        // textHeight 20px, lineSpacing 14px and 2dp as 4px: 7*20 + 8*14 + 4 = 256px.
        boxHeight = count * textHeight + (1 + count) * lineSpacing + Utils2.dpToPx(2f);
    }

    /**
     * Builds the price line, secondary line and fill from the buffer. It also draws the dashed
     * reference line and at most one max and one min callout. Finally it strokes or fills all
     * three paths and resets them.
     */
    private void drawPriceLines(Canvas c, CandleDataSet dataSet, List<DataPoint> xVals) {

        // A chart with one entry whose value is 0 draws nothing at all, not even the dashed line.
        if (chart.getCandleData().getEntryCount() == 1 && chart.getCandleData().getEntries().get(0).value == 0) {
            return;
        }
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        // Cached so drawHighlighted and the position labels can convert prices without a
        // transformer of their own.
        leftAxis = trans;
        float phaseX = animationPhase.getPhaseX();
        float phaseY = animationPhase.getPhaseY();

        List<CandleEntry> entries = dataSet.getEntries();
        // Maps the visible x range to list positions. A missing low entry gives indexOf -1, which
        // is clamped to 0. The high bound is exclusive and capped at the list size.
        Entry e1 = dataSet.getEntryForXIndex(this.lowestXIndex);
        Entry e2 = dataSet.getEntryForXIndex(this.highestXIndex);
        int minIndexX = Math.max(dataSet.indexOf(e1), 0);
        int maxIndexX = Math.min(dataSet.indexOf(e2) + 1, entries.size());

        // Value-space points: y of the data set radius (the reference price), then y of the max
        // offset and y of the min offset. They are converted alongside the buffer.
        float[] pointTop = new float[]{0, dataSet.getRadius()};
        float[] pointMA = new float[]{0, dataSet.getMaxOffset(), 0, dataSet.getMinOffset()};
        buffer.setScale(phaseX, phaseY);
        buffer.setMinX(minIndexX);
        buffer.setMaxX(maxIndexX);
        try {
            // If filling fails, the whole frame is skipped, including the dashed line.
            buffer.fillBuffer(entries, xVals);
        } catch (Exception ex) {
            return;
        }

        // Buffer and reference points are converted with the same mode. This lets the exact float
        // equality tests below match a data point to the max or min offset y.
        trans.toPixelsForMode(buffer.buffer, 403);
        trans.toPixelsForMode(pointTop, 403);
        trans.toPixelsForMode(pointMA, 403);
        Paint linePaint0 = new Paint();
        linePaint0.setStyle(Paint.Style.STROKE);
        // the zero (base) line in the screen's zero line colour; without one, in the value text colour
        int zeroLineColor = chart.getCandleData().getDataSet().getZeroLineColor();
        linePaint0.setColor(zeroLineColor != 0 ? zeroLineColor : chart.getCandleData().getDataSet().valueTextColor);
        // 横向虚线
        linePath = new Path();
        linePath.moveTo(chart.getContentRect().left, pointTop[1]);
        linePath.lineTo(chart.getContentRect().right, pointTop[1]);
        DashPathEffect pathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        linePaint0.setPathEffect(pathEffect);
        c.drawPath(linePath, linePaint0);
        // count entries make numLines floats. Example: minIndexX 10 and maxIndexX 60 give count 50
        // and numLines 200, so k runs 0, 4, … 196.
        int count = maxIndexX - minIndexX;
        int numLines = count * 4;
        int j = highestXIndex;
        Math.ceil(count * phaseX + minIndexX);

        paint.setTextSize(Utils2.dpToPx(10));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        float stopLength = Utils2.dpToPx(2);
        float left = Utils2.dpToPx(10f);
        float Height = Utils2.dpToPx(10f);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Half of the rounded-up text height plus 2, truncated to an int. Example: descent - top =
        // 13.2 gives ceil 14, then (14 + 2) / 2 = 8.
        float textLift = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
        linePath.reset();
        // 点数不足时不绘制
        if (buffer.buffer.length < 4) {
            return;
        }
        linePath.moveTo(buffer.buffer[0], buffer.buffer[1]);
        if (!detailMode) {
            // In detail mode the secondary path is started in the k == 0 branch instead, and only
            // if the first entry has an average.
            secondaryPath.moveTo(buffer.buffer[2], buffer.buffer[3]);
        }
        fillPath.moveTo(buffer.buffer[0], buffer.buffer[1]);

        CandleDataSet set = chart.getCandleData().getDataSet();
        float preMa = 0;
        for (int k = 0; k < numLines; k += 4) {

            if (k > 0) {
                boolean newStart = false;
                // breakIndices holds entry indices where the line restarts. Multiplying by 4 turns
                // each into a float offset for comparison with k.
                for (int integer = 0; integer < buffer.breakIndices.size(); integer++) {
                    if ((buffer.breakIndices.get(integer)) * 4 == k) {
                        newStart = true;
                        break;
                    }
                }
                if (!newStart) {
                    linePath.lineTo(buffer.buffer[k], buffer.buffer[k + 1]);
                } else {
                    // At a break both lines jump without connecting. The fill path below is still
                    // joined across the gap.
                    linePath.moveTo(buffer.buffer[k], buffer.buffer[k + 1]);
                    secondaryPath.moveTo(buffer.buffer[k + 2], buffer.buffer[k + 3]);
                }
                fillPath.lineTo(buffer.buffer[k], buffer.buffer[k + 1]);

                if (!detailMode) {
                    secondaryPath.lineTo(buffer.buffer[k + 2], buffer.buffer[k + 3]);
                } else {
                    // The continue statements in this branch also skip the callout checks and the
                    // last-point colouring for that point.
                    if (set == null) {
                        continue;
                    }
                    CandleEntry e = set.getEntryForXIndex(k / 4);
                    if (e == null) {
                        continue;
                    }
                    MovingAverageDataSet divergenceEntry = null;
                    if (e.getMainEntry() instanceof MovingAverageDataSet) {
                        divergenceEntry = (MovingAverageDataSet) e.getMainEntry();
                    }
                    if (divergenceEntry == null) {
                        continue;
                    }
                    // A time line connects every average point except at breaks. A K-line treats a
                    // zero average as a gap.
                    if (isTimeLine) {
                        if (newStart) {
                            secondaryPath.moveTo(buffer.buffer[k + 2], buffer.buffer[k + 3]);
                        } else {
                            secondaryPath.lineTo(buffer.buffer[k + 2], buffer.buffer[k + 3]);
                        }
                    } else {
                        // Moves, instead of joining, on a zero average and on the first non-zero
                        // value after one, since preMa starts at 0. Example: averages 0, 0, 5, 6
                        // give moves at the two zeros and at 5, then a line to 6.
                        if (divergenceEntry.getMaValue() != 0) {
                            if (!newStart && preMa != 0) {
                                secondaryPath.lineTo(buffer.buffer[k + 2], buffer.buffer[k + 3]);
                            } else {
                                secondaryPath.moveTo(buffer.buffer[k + 2], buffer.buffer[k + 3]);
                            }
                        } else {
                            secondaryPath.moveTo(buffer.buffer[k + 2], buffer.buffer[k + 3]);
                        }
                        preMa = divergenceEntry.getMaValue();
                    }

                }
            } else if (k == 0) {
                // The first point starts the secondary path only if its entry carries an average.
                // Otherwise continue also skips its callouts.
                CandleEntry e = set.getEntryForXIndex(0);
                if (e == null) {
                    continue;
                }
                MovingAverageDataSet maEntry = null;
                if (e.getMainEntry() instanceof MovingAverageDataSet) {
                    maEntry = (MovingAverageDataSet) e.getMainEntry();
                }
                if (maEntry == null) {
                    continue;
                }
                secondaryPath.moveTo(buffer.buffer[k + 2], buffer.buffer[k + 3]);
            }

            float radius = Utils2.dpToPx(1);
            paint.setStrokeWidth(Utils2.dpToPx(0.6f));
            paint.setColor(chart.getCandleData().getDataSet().getMinColor());

            // Upper callout, enabled by isDrawFilled: the first point whose pixel y exactly equals
            // the max-offset y gets a 10dp lead line, a 1dp dot and the formatted offset.
            if (chart.getCandleData().getDataSet().isDrawFilled() && !upperLabelDrawn) {
                if (buffer.buffer[k + 1] == pointMA[1]) {
                    paint.setColor(chart.getCandleData().getDataSet().getMinColor());

                    paint.setStrokeWidth(Utils2.dpToPx(0.6f));
                    String offsetText = Utils2.formatNumber(dataSet.getMaxOffset(), dataSet.decimalDigits);
                    float textWidth = paint.measureText(offsetText);
                    //判断长线在左边还是右边
                    if (chart.getCandleData().getEntries().get(k / 4).value > ((BarLineChartBase) chart).customMaxX / 2L) {
                        c.drawLine(buffer.buffer[k] - left, buffer.buffer[k + 1] - stopLength, buffer.buffer[k], buffer.buffer[k + 1] - stopLength, paint);
                        c.drawCircle(buffer.buffer[k] - left - radius, buffer.buffer[k + 1] - stopLength, radius, paint);
                        // Text ends a stopLength gap beyond the dot, 2dp above the point, and is
                        // lifted by textLift / 2 so it sits roughly centred on the lead line.
                        c.drawText(offsetText, buffer.buffer[k] - left - radius * 2 - stopLength - textWidth,
                                buffer.buffer[k + 1] + textLift / 2 - stopLength, paint);
                    } else {
                        c.drawLine(buffer.buffer[k], buffer.buffer[k + 1] - stopLength, buffer.buffer[k] + left, buffer.buffer[k + 1] - stopLength, paint);
                        c.drawCircle(buffer.buffer[k] + left + radius, buffer.buffer[k + 1] - stopLength, radius, paint);
                        c.drawText(offsetText, buffer.buffer[k] + left + radius * 2 + stopLength,
                                buffer.buffer[k + 1] + textLift / 2 - stopLength, paint);
                    }
                    upperLabelIndex = k;
                    upperLabelDrawn = true;
                }
            }

            paint.setColor(chart.getCandleData().getDataSet().getMaxColor());

            // Lower callout, enabled by isDrawCircles: like the upper one but for the min-offset
            // y. The line, dot and text sit stopLength below the point.
            if (chart.getCandleData().getDataSet().isDrawCircles() && !lowerLabelDrawn) {

                if (buffer.buffer[k + 1] == pointMA[3]) {
                    paint.setStrokeWidth(Utils2.dpToPx(0.6f));
                    paint.setColor(chart.getCandleData().getDataSet().getMaxColor());

                    String offsetText = Utils2.formatNumber(dataSet.getMinOffset(), dataSet.decimalDigits);
                    float textWidth = paint.measureText(offsetText);

                    if (chart.getCandleData().getEntries().get(k / 4).value > ((BarLineChartBase) chart).customMaxX / 2L) {
                        c.drawLine(buffer.buffer[k] - left, buffer.buffer[k + 1] + stopLength, buffer.buffer[k], buffer.buffer[k + 1] + stopLength, paint);
                        c.drawCircle(buffer.buffer[k] - left - radius, buffer.buffer[k + 1] + stopLength, radius, paint);
                        c.drawText(offsetText, buffer.buffer[k] - textWidth - left - radius * 2 - stopLength,
                                buffer.buffer[k + 1] + textLift / 2 + stopLength, paint);
                    } else {
                        c.drawLine(buffer.buffer[k], buffer.buffer[k + 1] + stopLength, buffer.buffer[k] + left, buffer.buffer[k + 1] + stopLength, paint);
                        c.drawCircle(buffer.buffer[k] + left + radius, buffer.buffer[k + 1] + stopLength, radius, paint);
                        c.drawText(offsetText, buffer.buffer[k] + left + radius * 2 + stopLength,
                                buffer.buffer[k + 1] + textLift / 2 + stopLength, paint);
                    }
                    lowerLabelIndex = k;
                    lowerLabelDrawn = true;
                }
            }


            // On the last point, the chart's pointView takes the fill colour if this point carries
            // the upper callout, the fill alpha value if it carries the lower one, and otherwise
            // upColor.
            if (k == numLines - 4) {
                String text = "" + entries.get(k / 4).getClose();
                float textWidth = paint.measureText(text);
                if (buffer.buffer[k + 1] == pointMA[1] && k == upperLabelIndex) {
                    ((BarLineChartBase) chart).pointView.color = chart.getCandleData().getDataSet().getFillColor();
                } else if (buffer.buffer[k + 1] == pointMA[3] && k == lowerLabelIndex) {
                    ((BarLineChartBase) chart).pointView.color = chart.getCandleData().getDataSet().getFillAlpha();
                } else {
                    ((BarLineChartBase) chart).pointView.color = chart.getCandleData().getDataSet().upColor;
                    paint.setColor(chart.getCandleData().getDataSet().upColor);
                }
            }
        }
        // Closes the fill down to bottom scaled by barSpace, the same base used by the highlight
        // line. Example: bottom 500 and barSpace 0.8 give a base at 400.
        fillPath.lineTo(buffer.buffer[numLines - 4], chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace);
        fillPath.lineTo(buffer.buffer[0], chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace);
        if (chart.getCandleData().getDataSet().isShowFlat()) {
            // The gradient runs vertically from the content top to that base, between the values
            // of getLineColor and getTickWidth, mirrored beyond them.
            LinearGradient gradient = new LinearGradient(0, chart.getContentRect().top, 0, chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace, chart.getCandleData().getDataSet().getLineColor(),
                    chart.getCandleData().getDataSet().getTickWidth(), Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        } else {
            // the area under the price line in the screen's rise fill colour, else the line colour
            int riseFillColor = chart.getCandleData().getDataSet().getRiseFillColor();
            // A rise fill colour of 0 counts as unset, so the line colour is used instead.
            paint.setColor(riseFillColor != 0 ? riseFillColor : chart.getCandleData().getDataSet().getLineColor());
        }
        c.drawPath(fillPath, paint);
        // Clearing the shader keeps the gradient out of later draws with the shared paint.
        paint.setShader(null);
        linePaint.setColor(chart.getCandleData().getDataSet().upColor);
        c.drawPath(linePath, linePaint);
        linePaint.setColor(chart.getCandleData().getDataSet().avgLineColor);
        if (chart.getCandleData().getDataSet().calcAbsSum()) {
            c.drawPath(secondaryPath, linePaint);
        }
        // Paths are emptied so the next frame does not append to this frame's geometry.
        linePath.reset();
        secondaryPath.reset();
        fillPath.reset();
    }


    /**
     * Maps a marker type to a fixed colour: 3, 4 and 5 each get their own colour, and every other
     * value gets the blue default. Callers pass the absolute type, so negative types get the same
     * colours as positive ones.
     */
    int colorForIndex(int type) {
        int color = Color.rgb(63, 151, 227);
        switch (type) {
            case 3:
                color = Color.rgb(71, 176, 24);
                break;
            case 4:
                color = Color.rgb(254, 173, 46);
                break;
            case 5:
                color = Color.rgb(243, 83, 46);
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * 长按到数据点的时候，绘制高亮线和标签
     */
    @Override
    public void drawHighlighted(Canvas c, Sample[] indices) {
        // Position labels are drawn first, so the highlight line and tags appear over them.
        drawPositionLabels(leftAxis, c);
        for (int i = 0; i < indices.length; i++) {

            int xIndex = indices[i].getIndex();

            TimeDetailListener mOkListener = null;
            if (chart instanceof BarLineChartBase) {
                mOkListener = ((BarLineChartBase) chart).getTimeMoreDetailListener();
                if (mOkListener != null) {
                    // The listener is told about each sample even when the checks below skip it.
                    mOkListener.onTimeDetail(true, xIndex, animationPhase.getPhaseY());
                }
            }

            CandleDataSet dataSet = chart.getCandleData().getDataSet();
            if (dataSet != null) {
                if (!dataSet.isHighlightVisible()) {
                    continue;
                }
                CandleEntry e = dataSet.getEntryForXIndex(xIndex);
                // The lookup can return a different entry, so only an exact x index match is
                // highlighted.
                if (e == null || e.getXIndex() != xIndex) {
                    continue;
                }

                paint.setColor(chart.getCandleData().getDataSet().getTickCount());
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(Utils2.dpToPx(8));
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float textLift = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
                MovingAverageDataSet maDataSet = null;
                if (e.getMainEntry() instanceof MovingAverageDataSet) {
                    maDataSet = (MovingAverageDataSet) e.getMainEntry();
                }
                // A return here, not a continue, ends the whole pass, so later samples are not
                // drawn.
                if (maDataSet == null) {
                    return;
                }

                float lift = Utils2.dpToPx(2);
                String curTime = chart.getCandleData().getEntries().get(xIndex).label;
                float timeTextWidth = paint.measureText(curTime);

                // The price is scaled by the Y animation phase, so during animation it matches the
                // line as it grows.
                String curPrice = Utils2.formatNumber(e.getClose() * animationPhase.getPhaseY(), chart.getCandleData().getDataSet().decimalDigits);
                float curPriceWidth = paint.measureText(curPrice);

                int lineColor = chart.getCandleData().getDataSet().getHighlightIndex();
                // A marked average takes its line colour from its marker's type. An index past the
                // markers list ends the pass.
                if (maDataSet.index != -1 && markers != null) {
                    if (maDataSet.index >= markers.size()) {
                        return;
                    }
                    lineColor = colorForIndex(Math.abs(markers.get(maDataSet.index).type));
                }

                // Pixel y of the selected price point, left in the buffer by the last
                // drawPriceLines.
                final float curY = buffer.buffer[xIndex * 4 + 1];

                // The time tag is centred on the point but clamped inside the content rect.
                // Example: content 0..1000, tag text 60 wide, lift 4: x 20 gives -14, pinned to 0;
                // x 990 gives 956, pinned to 1000 - 60 - 8 = 932; x 500 gives 466.
                float x0 = 0;
                if (buffer.buffer[xIndex * 4 + 0] - timeTextWidth / 2 - lift < chart.getContentRect().left) {
                    x0 = chart.getContentRect().left;
                } else if ((buffer.buffer[xIndex * 4 + 0] - timeTextWidth / 2 - lift) <= (chart.getContentRect().right - timeTextWidth - lift * 2)) {
                    x0 = buffer.buffer[xIndex * 4 + 0] - timeTextWidth / 2 - lift;
                } else {
                    x0 = chart.getContentRect().right - timeTextWidth - lift * 2;
                }

                // Vertical highlight line from the content top down to the same scaled base the
                // fill uses.
                drawLine(c,
                        lineColor,
                        buffer.buffer[xIndex * 4 + 0],
                        chart.getContentRect().top,
                        buffer.buffer[xIndex * 4 + 0],
                        chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace,
                        chart.getCandleData().getDataSet(), false);
                // When the draw index is 301, the time tag goes below the base and the price tag
                // inside the left edge, followed by the detail box 4dp below the top. Any other
                // value draws tags only, each behind its own flag.
                if (chart.getCandleData().getDataSet().getDrawIndex() == 301) {
                    paint.setColor(chart.getCandleData().getDataSet().getTicks());
                    c.drawRect(x0, chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace, x0 + timeTextWidth + lift * 2, chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace + textLift + lift * 2, paint);
                    c.drawRect(chart.getContentRect().left, curY - textLift / 2 - lift, chart.getContentRect().left + curPriceWidth + lift * 2, curY + textLift / 2 + lift, paint);

                    paint.setColor(chart.getCandleData().getDataSet().valueTextSize);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    paint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(curTime, x0 + lift, chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace + textLift + lift, paint);
                    c.drawText(curPrice, chart.getContentRect().left + lift, curY + textLift / 2, paint);
                    drawDetailBox(c, e, chart.getCandleData().getDataSet().getRadius(), xIndex, maDataSet,
                            chart.getContentRect().top + Utils2.dpToPx(4));
                } else {
                    paint.setColor(chart.getCandleData().getDataSet().getTicks());
                    if (chart.getCandleData().getDataSet().isEnabled2()) {
                        // Here the price tag sits outside the content rect, ending at its left
                        // edge, with right-aligned text.
                        c.drawRect(chart.getContentRect().left - curPriceWidth - lift * 2, curY - textLift / 2 - lift, chart.getContentRect().left, curY + textLift / 2 + lift, paint);
                    }
                    if (chart.getCandleData().getDataSet().isDrawIcons()) {
                        c.drawRect(x0, chart.getContentRect().top * chart.getCandleData().getDataSet().barSpace, x0 + timeTextWidth + lift * 2, chart.getContentRect().top * chart.getCandleData().getDataSet().barSpace + textLift + lift * 2, paint);
                    }

                    paint.setColor(chart.getCandleData().getDataSet().valueTextSize);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    if (chart.getCandleData().getDataSet().isEnabled2()) {
                        c.drawText(curPrice, chart.getContentRect().left - lift, curY + textLift / 2, paint);
                    }
                    // Alignment is set back to left for the time tag.
                    paint.setTextAlign(Paint.Align.LEFT);
                    if (chart.getCandleData().getDataSet().isDrawIcons()) {
                        c.drawText(curTime, x0 + lift, chart.getContentRect().top * chart.getCandleData().getDataSet().barSpace + textLift + lift, paint);
                    }

                }
                // A marked average shows the top star annotation of that marker index. Any other
                // highlight hides it.
                if (maDataSet.index != -1) {
                    ((BarLineChartBase) chart).starViews.showStarTop = true;
                    ((BarLineChartBase) chart).starViews.selectedIndex = maDataSet.index;
                    ((BarLineChartBase) chart).findNearestPoints(-1);
                } else {
                    ((BarLineChartBase) chart).starViews.showStarTop = false;
                }
            }
        }
    }

    /**
     * 绘制选中前的标签
     */
    @Override
    public void drawExtraLayers(Canvas c) {
        // Called when nothing is selected. The listener gets false, -1, 0 and the top star annotation
        // is hidden.
        TimeDetailListener mOkListener = null;
        if (chart instanceof BarLineChartBase) {
            mOkListener = ((BarLineChartBase) chart).getTimeMoreDetailListener();
            if (mOkListener != null) {
                mOkListener.onTimeDetail(false, -1, 0);
            }
        }
        // Redraws the position labels with the transformer cached during data drawing.
        drawPositionLabels(leftAxis, c);
        ((BarLineChartBase) chart).starViews.showStarTop = false;
    }

    /**
     * Empty, so this renderer draws no grid lines.
     */
    @Override
    public void drawGridLines(Canvas c) {
    }

    // 绘制持仓标签
    public void drawPositionLabels(MatrixHelper trans, Canvas c) {
        // Each pass starts with firstLabelDrawn false, so the first label records its y and later
        // ones are checked against it.
        if (positions != null && positions.size() > 0) {
            if (labelPaint == null) {
                return;
            }
            firstLabelDrawn = false;
            Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
            for (AxisValue axisValue : positions) {
                drawPositionLabel(c, axisValue.selected, axisValue, trans, fontMetrics);
                firstLabelDrawn = true;
            }
        }
    }

    /**
     * Draws one position as a type tag at the left edge and a value tag at the right edge, joined
     * by a dashed line. Buy positions (selected) use minValue and text, sell positions use
     * maxValue and subText. Prices above the top or below 92% of the bottom are pinned to that
     * edge.
     */
    public void drawPositionLabel(Canvas c, boolean selected, AxisValue position, MatrixHelper trans, Paint.FontMetrics fontMetrics) {

        if (trans == null) {
            return;
        }
        if (position == null) {
            return;
        }

        float value;
        String title;
        // the label texts in the screen's buy or sell text colour, else white
        int textColor = selected ? chart.getCandleData().getDataSet().getBuyTextColor()
                : chart.getCandleData().getDataSet().getSellTextColor();
        if (textColor == 0) {
            textColor = Color.WHITE;
        }
        if (selected) {
            value = (float) position.minValue;
            title = Utils2.formatValue(position.text);
            // Tag background and dashed line share the buy or sell colour. linePaint keeps it
            // after return.
            labelPaint.setColor(buyColor);
            linePaint.setColor(buyColor);
        } else {
            value = (float) position.maxValue;
            title = Utils2.formatValue(position.subText);
            labelPaint.setColor(sellColor);
            linePaint.setColor(sellColor);
        }
        float fontHeight;
        float offset;
        float left = chart.getContentRect().left;
        float top;
        float right;
        float bottom;
        float middle;
        float padding = labelPadding;
        fontHeight = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
        top = chart.getContentRect().top;
        // The lower pin edge is 92% of the content bottom, not the bottom itself.
        bottom = chart.getContentRect().bottom * 0.92f;
        // offset ends up as half the tag height. Example: fontHeight 8 and padding 2 give (8 + 4)
        // / 2 = 6.
        offset = fontHeight + padding * 2;
        float points[] = new float[]{0, value};
        trans.toPixelsForMode(points, 403);
        middle = points[1];
        String type;
        // A single position gets the average cost label. With several, the selected flag picks the
        // buy or sell label.
        if (positions.size() == 1) {
            type = "持仓均价";
        } else {
            if (position.selected) {
                type = "买入持仓";
            } else {
                type = "卖出持仓";
            }
        }
        //左侧持仓类型
        float typeTextWidth = labelPaint.measureText(type);
        float typeWidth = padding * 2 + typeTextWidth;
        float titleTextWidth = labelPaint.measureText(title);
        float rawWidth = titleTextWidth + padding * 2;
        offset /= 2;
        // The tag would stick out above the top, so it is pinned there and middle is recomputed
        // from the pinned box.
        if (middle < top + offset) {
            left = chart.getContentRect().left;
            top = chart.getContentRect().top;
            right = typeTextWidth + left + padding * 2;
            bottom = top + fontHeight + padding * 2;
            middle = (top + bottom) / 2;
            if (firstLabelDrawn) {
                // A tag within one tag height of the last label is shifted right by the last type
                // tag's width.
                if (Math.abs(lastLabelY - middle) < offset * 2) {
                    left = lastLabelWidth + chart.getContentRect().left;
                    right = padding * 2 + (typeTextWidth + left);
                }
            } else {
                lastLabelY = middle;
            }

            float x = (left + right) / 2;
            int y = (int) (middle - fontMetrics.top / 2 - fontMetrics.bottom / 2);
            c.drawRect(left, top, right, bottom, labelPaint);
            float typeRight = right;

            // For the value tag, left holds the right edge and right holds the left edge. An
            // overlap moves it further left by the last value tag's width.
            left = chart.getContentRect().right;
            right = left - rawWidth - padding * 2;
            top = chart.getContentRect().top;
            bottom = top + fontHeight + padding * 2;
            if (firstLabelDrawn) {
                if (Math.abs(lastLabelY - middle) < offset * 2) {
                    left = right;
                    right = right - lastValueWidth;
                }
            } else {
                lastLabelY = middle;
            }

            c.drawRect(right, top, left, bottom, labelPaint);
            labelPaint.setColor(textColor);
            c.drawText(type, x, y, labelPaint);

            labelPaint.setColor(textColor);
            c.drawText(title, (left + right) / 2, y, labelPaint);

            // Dashed line along the pinned edge, from the type tag's right side to the value tag's
            // left side.
            drawDashedLine(c, typeRight, top, right, top);
        } else if (middle > bottom + offset) {
            left = chart.getContentRect().left;
            top = bottom - fontHeight - padding * 2;
            right = typeTextWidth + left + padding * 2;
            middle = (top + bottom) / 2;

            if (firstLabelDrawn) {
                if (Math.abs(lastLabelY - middle) < offset * 2) {
                    left = lastLabelWidth + chart.getContentRect().left;
                    right = typeTextWidth + left + padding * 2;
                }
            } else {
                lastLabelY = middle;
            }

            float x = (left + right) / 2;
            int y = (int) (middle - fontMetrics.top / 2 - fontMetrics.bottom / 2);

            c.drawRect(left, top, right, bottom, labelPaint);
            float typeRight = right;

            left = chart.getContentRect().right;
            right = left - titleTextWidth - padding * 2;
            top = bottom - fontHeight - padding * 2;
            if (firstLabelDrawn) {
                if (Math.abs(lastLabelY - middle) < offset * 2) {
                    left = right;
                    right = right - lastValueWidth;
                }
            } else {
                lastLabelY = middle;
            }
            c.drawRect(right, top, left, bottom, labelPaint);
            labelPaint.setColor(textColor);
            c.drawText(type, x, y, labelPaint);
            c.drawText(title, (left + right) / 2, y, labelPaint);

            drawDashedLine(c, typeRight, bottom, right, bottom);
        } else {
            // middle was taken from the first conversion, so this second call does not change the
            // y used below.
            trans.toPixelsForMode(points, 403);
            left = chart.getContentRect().left;
            top = middle - fontHeight / 2 - padding;
            bottom = fontHeight / 2 + middle + padding;
            right = typeTextWidth + left + padding * 2;

            if (firstLabelDrawn) {
                if (Math.abs(lastLabelY - middle) < offset * 2) {
                    left = lastLabelWidth + chart.getContentRect().left;
                    right = typeTextWidth + left + padding * 2;
                }
            } else {
                lastLabelY = middle;
            }

            float x = (left + right) / 2;
            int y = (int) (middle - fontMetrics.top / 2 - fontMetrics.bottom / 2);

            c.drawRect(left, top, right, bottom, labelPaint);
            float typeRight = right;

            left = chart.getContentRect().right;
            right = left - titleTextWidth - padding * 2;
            top = middle - fontHeight / 2 - padding;
            bottom = fontHeight / 2 + middle + padding;

            if (firstLabelDrawn) {
                if (Math.abs(lastLabelY - middle) < offset * 2) {
                    left = right;
                    right = right - lastValueWidth;
                }
            } else {
                lastLabelY = middle;
            }

            c.drawRect(right, top, left, bottom, labelPaint);
            labelPaint.setColor(textColor);

            c.drawText(type, x, y, labelPaint);

            c.drawText(title, (left + right) / 2, y, labelPaint);

            drawDashedLine(c, typeRight, middle, right, middle);
        }

        // Widths are stored for the next label's overlap shift.
        lastLabelWidth = typeWidth;
        lastValueWidth = rawWidth;
    }

    /**
     * 绘制虚线
     */
    public void drawDashedLine(Canvas c, float x0, float y0, float x1, float y1) {
        Path path1 = new Path();

        path1.moveTo(x0, y0);
        path1.lineTo(x1, y1);

        float pa = Utils2.dpToPx(2);
        DashPathEffect effects = new DashPathEffect(new float[]{pa, pa, pa, pa}, 1);
        linePaint.setPathEffect(effects);
        c.drawPath(path1, linePaint);
    }

    /**
     * area is the box's top y. currentRadius is the reference price that the close is compared
     * with for change, change percent and average colouring. The box goes to the right side when
     * xIndex is left of the middle of the visible range, otherwise to the left.
     */
    public void drawDetailBox(Canvas c, CandleEntry e, float currentRadius, int xIndex,
                              MovingAverageDataSet maDataSet, float area) {
        boolean drawSubChart = chart.getCandleData().getDataSet().visible;
        float left = chart.getContentRect().left + priceLabelWidth;
        float rectBottom = boxHeight + area;
        float topPadding = area;

        // Volume and turnover show "--" when the extra rows are hidden or the value is 0.
        String curVolume = "--";
        String allPrice = "--";
        if (drawSubChart) {
            if (e.getmVolume() != 0) {
                curVolume = formatVolume(e.getmVolume());
            }
            if (e.getAllPrice() != 0) {
                allPrice = NumberFormatter.formatAmount("" + e.getAllPrice());
            }
        }
        // textPaint is first used to fill the box background, then recoloured per row.
        textPaint.setColor(chart.getCandleData().getDataSet().detailBgColor);
        String curTime = chart.getCandleData().getEntries().get(xIndex).label;
        String curYPrice = Utils2.formatChangePercent(e.getClose(), currentRadius);


        // The change is close minus the reference, computed from their string forms and then
        // parsed back to a double for sign tests.
        String priceDiff = NumberFormatter.subtract("" + e.getClose(), "" + currentRadius);
        String curPrice = Utils2.formatNumber(Utils2.toDouble("" + e.getClose()), chart.getCandleData().getDataSet().decimalDigits);
        double priceDiffValue = Utils2.toDouble(priceDiff);
        String curPricePercent = Utils2.formatNumber(priceDiffValue, chart.getCandleData().getDataSet().decimalDigits);
        String curPriceMA = "";
        // A time line always shows its average. A K-line shows "--" for a zero average, matching
        // the gaps in the secondary path.
        if(isTimeLine){
            curPriceMA = Utils2.formatNumber(maDataSet.getMaValue(), chart.getCandleData().getDataSet().decimalDigits);
        } else {
            if(maDataSet.getMaValue()==0){
                curPriceMA = "--";
            }else {
                curPriceMA = Utils2.formatNumber(maDataSet.getMaValue(), chart.getCandleData().getDataSet().decimalDigits);
            }
        }

        String title = "";
        // Example: visible indices 0 to 99 give a middle of 49, so xIndex 30 puts the box on the
        // right and 70 puts it on the left.
        if (xIndex < (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2) {
            float right = chart.getContentRect().right - percentLabelWidth;
            left = right - boxWidth;
            detailRect.set(left, area, right, rectBottom);
            c.drawRoundRect(detailRect, cornerRadius, cornerRadius, textPaint);
            // 时间
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(chart.getCandleData().getDataSet().detailTimeColor);
            title = "时间";
            // Row n's baseline is at n * (textHeight + lineSpacing) + topPadding, measured from
            // area, the top of the box.
            c.drawText(title, left + leftPadding, textHeight + lineSpacing + topPadding, textPaint);

            textPaint.setColor(chart.getCandleData().getDataSet().detailLabelColor);
            title = "价格";
            c.drawText(title, left + leftPadding, 2 * textHeight + 2 * lineSpacing + topPadding, textPaint);

            //均线
            title = "均价";
            c.drawText(title, left + leftPadding, textHeight * 3 + 3 * lineSpacing + topPadding, textPaint);
            title = "涨跌额";
            c.drawText(title, left + leftPadding, textHeight * 4 + 4 * lineSpacing + topPadding, textPaint);

            title = "涨跌幅";
            c.drawText(title, left + leftPadding, textHeight * 5 + 5 * lineSpacing + topPadding, textPaint);

            if (drawSubChart) {
                title = "成交量";
                c.drawText(title, left + leftPadding, textHeight * 6 + 6 * lineSpacing + topPadding, textPaint);
                title = "成交额";
                c.drawText(title, left + leftPadding, textHeight * 7 + 7 * lineSpacing + topPadding, textPaint);
            }

            textPaint.setTextAlign(Paint.Align.RIGHT);
            // The average is coloured against the reference: "--" in the time colour, above in the
            // fill colour, below in the fill alpha value, equal in the stroke alpha value.
            if(TextUtils.equals("--", curPriceMA)){
                textPaint.setColor(chart.getCandleData().getDataSet().detailTimeColor);
            } else if (NumberFormatter.toFloat(curPriceMA) - currentRadius > 0) {
                textPaint.setColor(chart.getCandleData().getDataSet().getFillColor());
            } else if (NumberFormatter.toFloat(curPriceMA) - currentRadius < 0) {
                textPaint.setColor(chart.getCandleData().getDataSet().getFillAlpha());
            } else {
                textPaint.setColor(chart.getCandleData().getDataSet().getStrokeAlpha());
            }
            c.drawText(curPriceMA, right - horizontalPadding, textHeight * 3 + 3 * lineSpacing + topPadding, textPaint);
            textPaint.setColor(chart.getCandleData().getDataSet().detailTimeColor);
            c.drawText(curTime, right - horizontalPadding,
                    textHeight + lineSpacing + topPadding, textPaint);

            // A positive change gets a leading "+" on both change rows. The sign also picks the
            // colour of the price and both change rows.
            if (priceDiffValue > 0) {
                curPricePercent = "+" + curPricePercent;
                curYPrice = "+" + curYPrice;
                textPaint.setColor(chart.getCandleData().getDataSet().getFillColor());
            } else if (priceDiffValue < 0) {
                textPaint.setColor(chart.getCandleData().getDataSet().getFillAlpha());
            } else {
                textPaint.setColor(chart.getCandleData().getDataSet().getStrokeAlpha());
            }

            c.drawText(curPrice, right - horizontalPadding,
                    2 * textHeight + 2 * lineSpacing + topPadding, textPaint);
            c.drawText(curPricePercent, right - horizontalPadding, textHeight * 4 + 4 * lineSpacing + topPadding,
                    textPaint);
            c.drawText(curYPrice, right - horizontalPadding, textHeight * 5 + 5 * lineSpacing + topPadding,
                    textPaint);


            if (drawSubChart) {
                textPaint.setColor(chart.getCandleData().getDataSet().detailLabelColor);
                c.drawText(curVolume, right - horizontalPadding,
                        textHeight * 6 + 6 * lineSpacing + topPadding, textPaint);
                c.drawText(allPrice, right - horizontalPadding, textHeight * 7 + 7 * lineSpacing + topPadding, textPaint);
            }
        } else {
            // Box on the left side: left1 becomes its right edge, boxWidth past the reserved price
            // label width. Rows use the same baselines as the right-side box.
            float left1 = chart.getContentRect().left + priceLabelWidth;
            left = left1;
            left1 = boxWidth + left1;
            detailRect.set(left, area, left1, rectBottom);
            c.drawRoundRect(detailRect, cornerRadius, cornerRadius, textPaint);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(chart.getCandleData().getDataSet().detailTimeColor);
            title = "时间";
            c.drawText(title, left + leftPadding, textHeight + lineSpacing + topPadding, textPaint);

            textPaint.setColor(chart.getCandleData().getDataSet().detailLabelColor);
            title = "价格";
            c.drawText(title, left + leftPadding, 2 * textHeight + 2 * lineSpacing + topPadding, textPaint);

            //均线
            title = "均价";
            c.drawText(title, left + leftPadding, textHeight * 3 + 3 * lineSpacing + topPadding, textPaint);
            title = "涨跌额";
            c.drawText(title, left + leftPadding, textHeight * 4 + 4 * lineSpacing + topPadding, textPaint);

            title = "涨跌幅";
            c.drawText(title, left + leftPadding, textHeight * 5 + 5 * lineSpacing + topPadding, textPaint);

            if (drawSubChart) {
                title = "成交量";
                c.drawText(title, left + leftPadding, textHeight * 6 + 6 * lineSpacing + topPadding, textPaint);
                title = "成交额";
                c.drawText(title, left + leftPadding, textHeight * 7 + 7 * lineSpacing + topPadding, textPaint);
            }

            textPaint.setTextAlign(Paint.Align.RIGHT);
            if(TextUtils.equals("--", curPriceMA)){
                textPaint.setColor(chart.getCandleData().getDataSet().detailTimeColor);
            } else if (NumberFormatter.toFloat(curPriceMA) - currentRadius > 0) {
                textPaint.setColor(chart.getCandleData().getDataSet().getFillColor());
            } else if (NumberFormatter.toFloat(curPriceMA) - currentRadius < 0) {
                textPaint.setColor(chart.getCandleData().getDataSet().getFillAlpha());
            } else {
                textPaint.setColor(chart.getCandleData().getDataSet().getStrokeAlpha());
            }

            c.drawText(curPriceMA, left1 - horizontalPadding, textHeight * 3 + 3 * lineSpacing + topPadding, textPaint);
            textPaint.setColor(chart.getCandleData().getDataSet().detailTimeColor);
            c.drawText(curTime, left1 - horizontalPadding,
                    textHeight + lineSpacing + topPadding, textPaint);

            if (priceDiffValue > 0) {
                curPricePercent = "+" + curPricePercent;
                curYPrice = "+" + curYPrice;
                textPaint.setColor(chart.getCandleData().getDataSet().getFillColor());
            } else if (priceDiffValue < 0) {
                textPaint.setColor(chart.getCandleData().getDataSet().getFillAlpha());
            } else {
                textPaint.setColor(chart.getCandleData().getDataSet().getStrokeAlpha());
            }
            c.drawText(curPrice, left1 - horizontalPadding,
                    2 * textHeight + 2 * lineSpacing + topPadding, textPaint);
            c.drawText(curPricePercent, left1 - horizontalPadding, textHeight * 4 + 4 * lineSpacing + topPadding,
                    textPaint);
            c.drawText(curYPrice, left1 - horizontalPadding, textHeight * 5 + 5 * lineSpacing + topPadding,
                    textPaint);
            if (drawSubChart) {
                textPaint.setColor(chart.getCandleData().getDataSet().detailLabelColor);
                c.drawText(curVolume, left1 - horizontalPadding, textHeight * 6 + 6 * lineSpacing + topPadding, textPaint);
                c.drawText(allPrice, left1 - horizontalPadding, textHeight * 7 + 7 * lineSpacing + topPadding, textPaint);
            }
        }
    }

    /**
     * Above 100000000 the value is shown in 亿 and above 10000 in 万, both with two decimals.
     * Otherwise the integer part is shown. Example: 56789 becomes 5.68万, while exactly 10000 stays
     * "10000".
     */
    private String formatVolume(float mVolume) {
        String format;
        if (mVolume > 100000000) {
            format = formatDecimal(mVolume / 100000000) + "亿";
        } else if (mVolume > 10000) {
            format = formatDecimal(mVolume / 10000) + "万";
        } else {
            format = "" + (int) (mVolume);
        }
        return format;
    }

    /**
     * BigDecimal takes the float's exact binary value, then rounds half up to two places. Example:
     * 1.005f is stored slightly below 1.005, so it becomes 1.00.
     */
    private String formatDecimal(float value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd + "";
    }
}
