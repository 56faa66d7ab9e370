/*
 * Draws the candlestick price chart, its value grid and its touch highlights, and hosts up to
 * three child renderers (aux, sub and main) that it builds from numeric type codes and calls after
 * its own drawing. For draw order 202, drawCandles converts the visible entries into two
 * four-floats-per-entry pixel buffers. It then draws either a close-price polyline or rise, fall
 * and flat candle paths, depending on the viewport's line-only flag, and labels the maximum and
 * minimum. The highlight methods clamp each touched index to the visible range and draw a dashed
 * crosshair, axis and date tags and, in candle mode, an info box, then pass the same samples to
 * the children. All drawing shares the paint, highlightPaint and textPaint objects and the reused
 * paths, so each step sets the paint state it needs. initBuffers must have run while candle data
 * existed before a 202 frame, or the buffers are still null.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.renderer.CloseBuffer;
import com.alnobex.corechart.renderer.OpenCloseBuffer;
import com.alnobex.corechart.charts.BarLineChartBase;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.KDrawLineData;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.gesture.ChartGestureListener;
import com.alnobex.corechart.gesture.ChartTouchListener;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.ValueLabel;
import com.alnobex.corechart.utils.ViewPortHandler;

import com.alnobex.corechart.utils.Utils2;

import java.math.BigDecimal;
import java.util.List;

/***
 * K线主图和x坐标
 */
public class CandleStickRenderer extends ChartDataRenderer {

    /**
     * Supplies the data, transformers, content rect and visible range; other methods cast it to
     * CandleStickChart and BarLineChartBase, so the object passed in must be both.
     */
    protected CandleChart chart;
    /**
     * buffer for storing lines
     */
    private CloseBuffer closeBuffer;
    /**
     * As drawCandles reads them, openBuffer holds per entry the wick x at [i] and the wick's two y
     * ends at [i+1] and [i+3]. closeBuffer holds the body's x edges at [i] and [i+2] and its two y
     * ends at [i+1] and [i+3]; in line mode closeBuffer's [i], [i+1] are the close point.
     */
    private OpenCloseBuffer openBuffer;

    /**
     * Side length in pixels of the square marker bitmap placed by drawMarkerIcon; set to 30dp in
     * the constructor.
     */
    private float markerSize;
    /**
     * Created on first use in drawMarkerIcon and reused every frame; its bounds are also copied
     * into the touch listener's refreshRect.
     */
    private Rect bitmapBounds;

    /**
     * Overlay fed by setKLineData; drawData draws it only when that list is non-null and the draw
     * order is 202, clipped to the content rect.
     */
    private MarkerOverlayRenderer volumeRenderer;

    /**
     * paths that are reused for different CandleStickModes
     */
    private Path flatPath, risePath, fallPath;

    /**
     * Width of the info box; together with maxValueTextWidth it fixes the box's x span in
     * drawInfoBox.
     */
    private float infoBoxWidth;
    /**
     * Both are 8dp; horizontalPadding insets the info box labels from the left, and
     * verticalPadding is used as the right inset of the values.
     */
    private float horizontalPadding, verticalPadding;
    /**
     * Height of the first character of the first info row label at 10dp, measured once in
     * initPaints and used as the height of each info box row.
     */
    private float textHeight;
    private float lineSpacing;
    /**
     * Width reserved between the content edge and the info box, so the box stays clear of the axis
     * tags.
     */
    private float maxValueTextWidth;
    private float labelSpacing, labelMargin;
    /**
     * Corner radius of the info box background.
     */
    private float cornerRadius;
    private long lastDrawTime;

    /**
     * Pairs of (0, value) for each entry of dataSet.yValues, allocated in initBuffers;
     * drawGridLines refills them and converts them to pixels in place on each call.
     */
    private float[] gridLinePoints;

    /**
     * Entries of the chart data; the highlight methods index it by the clamped xIndex and take its
     * value as the x of the vertical crosshair line.
     */
    protected List<DataPoint> timeLabels;

    // 副线
    private ChartRenderer subRenderer;

    // 辅线
    private ChartRenderer auxRenderer;

    // 主线
    private ChartRenderer mainRenderer;

    //信息盒子填充
    RectF infoBoxRect = new RectF();
    /**
     * Lower band of the content area, from 77.6% of the content bottom down to the bottom;
     * drawExtraLayers clips the main renderer's grid lines to it.
     */
    RectF clipRect = new RectF();

    /**
     * @return get main renderer
     */
    public ChartRenderer getMainRenderer() {
        return mainRenderer;
    }

    /**
     * @param type renderer type
     */
    public void createMainRenderer(int type) {
        // The type is the one given to CandleEntry.setType (0 VOL, 1 MACD, 2 KDJ, 3 RSI, 4 WR,
        // 5 VR, 6 CCI, 7 BIAS, 8 time-share volume, 208/209 close), so the renderer draws the
        // values the entries computed. Any type not listed leaves the slot null, and the stored
        // type number is passed to the renderer.
        mainRenderer = null;
        // Type 214 builds the same class with the same type number that createSubRenderer uses for
        // 214, so both slots can hold one at once.
        switch (type) {
            case 0:
                mainRenderer = new VolumeRenderer(chart, animationPhase, viewPortHandler, 0);
                break;
            case 1:
                mainRenderer = new MacdRenderer(chart, animationPhase, viewPortHandler, 1);
                break;
            case 2:
                mainRenderer = new KdjRenderer(chart, animationPhase, viewPortHandler, 2);
                break;
            case 3:
                mainRenderer = new RsiRenderer(chart, animationPhase, viewPortHandler, 3);
                break;
            case 4:
                mainRenderer = new WrRenderer(chart, animationPhase, viewPortHandler, 4);
                break;
            case 5:
                mainRenderer = new VrRenderer(chart, animationPhase, viewPortHandler, 5);
                break;
            case 6:
                mainRenderer = new CciRenderer(chart, animationPhase, viewPortHandler, 6);
                break;
            case 7:
                mainRenderer = new BIASRenderer(chart, animationPhase, viewPortHandler, 7);
                break;
            case 8:
                mainRenderer = new VolumeRenderer(chart, animationPhase, viewPortHandler, 8);
                break;
            case 208:
                mainRenderer = new CloseLineRenderer(chart, animationPhase, viewPortHandler, 208);
                break;
            case 209:
                mainRenderer = new CloseLineRenderer(chart, animationPhase, viewPortHandler, 209);
                break;
            case 214:
                mainRenderer = new CandleStickRenderer2(chart, animationPhase, viewPortHandler, 214);
                break;

        }

        // Buffers are set up right after construction so the new renderer can draw on the next
        // frame; the null check covers unknown types, which leave no renderer.
        if (mainRenderer != null) {
            mainRenderer.initBuffers();
        }

    }

    /**
     * @return sub renderer
     */
    public ChartRenderer getSubRenderer() {
        return subRenderer;
    }

    /**
     * @return aux renderer
     */
    public ChartRenderer getAuxRenderer() {
        return auxRenderer;
    }

    /**
     * @param type renderer type
     */
    public void createAuxRenderer(int type) {
        // Cleared first, so any type other than 201 or 211 removes the aux layer instead of
        // keeping the previous one.
        auxRenderer = null;
        switch (type) {
            case 201:
                auxRenderer = new MaCandleRenderer(chart, animationPhase, viewPortHandler, 201);
                break;
            case 211:
                auxRenderer = new CandleLineRenderer(chart, animationPhase, viewPortHandler, 211);
                break;

        }

        // Same pattern as the main slot: only a renderer that was created gets its buffers.
        if (auxRenderer != null) {
            auxRenderer.initBuffers();
        }
    }

    /**
     * @param type renderer type
     */
    public void createSubRenderer(int type) {
        // Cleared first, so an unlisted type removes the sub layer.
        subRenderer = null;
        // The types are the left (overlay) indicator types set with setLeftType (99 signal, 100
        // levels, 101 MA, 102 BOLL, 103 MA and BOLL, 104 ENV, 105 SAR, 106 BBI) and the chart types
        // 203 to 214, so 208 gives a different renderer here than in createMainRenderer.
        switch (type) {
            case 99:
                subRenderer = new CandleSignalRenderer(chart, animationPhase, viewPortHandler, 99);
                break;
            case 100:
                subRenderer = new LevelsRenderer(chart, animationPhase, viewPortHandler, 100);
                break;
            case 101:
                subRenderer = new MaRenderer2(chart, animationPhase, viewPortHandler, 101);
                break;
            case 102:
                subRenderer = new BollBandRenderer(chart, animationPhase, viewPortHandler, 102);
                break;
            case 103:
                subRenderer = new BollChartRenderer(chart, animationPhase, viewPortHandler, 103);
                break;
            case 104:
                subRenderer = new EnvRenderer(chart, animationPhase, viewPortHandler, 104);
                break;
            case 105:
                subRenderer = new SarRenderer(chart, animationPhase, viewPortHandler, 105);
                break;
            case 106:
                subRenderer = new BBIRenderer(chart, animationPhase, viewPortHandler, 106);
                break;
            case 203:
                subRenderer = new SkdjRenderer(chart, animationPhase, viewPortHandler, 203);
                break;
            case 204:
            case 205:
            case 206:
                // Types 204, 205 and 206 share one renderer class; the type is passed through so
                // that renderer receives the exact code.
                subRenderer = new CloseLineRenderer(chart, animationPhase, viewPortHandler, type);
                break;
            case 207:
                subRenderer = new CandleSignalRenderer(chart, animationPhase, viewPortHandler, 207);
                break;
            case 208:
                subRenderer = new VolumeRenderer(chart, animationPhase, viewPortHandler, 208);
                break;
            case 209:
                subRenderer = new CandleStickRenderer3(chart, animationPhase, viewPortHandler, 209);
                break;
            case 210:
                subRenderer = new CalendarRenderer(chart, animationPhase, viewPortHandler, 210);
                break;
            case 214:
                subRenderer = new CandleStickRenderer2(chart, animationPhase, viewPortHandler, 214);
                break;
        }

        if (subRenderer != null) {
            subRenderer.initBuffers();
        }
    }

    /**
     * @param chart            candle chart
     * @param animationPhase   animation phase
     * @param viewPortHandler  viewport handler
     */
    public CandleStickRenderer(final CandleChart chart, AnimationPhase animationPhase,
                               ViewPortHandler viewPortHandler) {
        // chart must be assigned before initBuffers, which reads it, and initPaints must run
        // before any draw because it creates textPaint and measures the row height.
        super(animationPhase, viewPortHandler);
        this.chart = chart;
        // 30dp converted to pixels at the device density, for example 60px at density 2.
        markerSize = Utils2.dpToPx(30);
        // init the buffer
        initBuffers();
        initPaints();
        // Built last, once chart is set, because the overlay keeps a reference to the chart.
        volumeRenderer = new MarkerOverlayRenderer(this.chart);

    }

    @Override
    public void initBuffers() {
        // With no candle data the method returns before touching any field, so buffers and paths
        // stay null until a later call made with data present.
        CandleData candleData = chart.getCandleData();
        if (candleData == null) {
            return;
        }
        CandleDataSet dataSet = candleData.getDataSet();

        // Assumes the chart is a CandleStickChart; the list is re-read on every call so highlights
        // index the current entries.
        timeLabels = ((CandleStickChart) chart).getData().getEntries();

        // Buffers and paths are allocated only for draw order 202; the other orders never read
        // them in this class.
        if (dataSet.getDrawOrder() == 202) {

            // Four floats per entry for the whole data set, so any visible window fits: the window
            // size maxx - minx is at most the entry count.
            openBuffer = new OpenCloseBuffer(dataSet.getSize() * 4);
            closeBuffer = new CloseBuffer(dataSet.getSize() * 4);
            // Two floats per grid value, matching the (x, y) pairs that updateGridLines writes.
            gridLinePoints = new float[dataSet.yValues.length * 2];

            // The three paths are created once and kept across reloads; drawCandles resets each
            // one after drawing it, so they start empty on every frame.
            if (risePath == null) {
                risePath = new Path();
                fallPath = new Path();
                flatPath = new Path();
            }
        }
    }

    /**
     *  Panel 指标 信息框 高度
     */
    private void updatePanelHeight() {
        // The two extra rows are volume and amount, shown only when the data set is visible. For
        // example, with textHeight 20, lineSpacing 14 and 2dp as 4px, 8 rows give 160 + 9 × 14 + 4
        // = 290px.
        int numLines = chart.getCandleData().getDataSet().visible ? 8 : 6;
        panelHeight = (numLines * textHeight) + (numLines+1) * lineSpacing + Utils2.dpToPx(2);
    }

    /**
     * Panel 指标 信息框 高度
     */
    private float panelHeight;

    /**
     * 初始化 画笔
     */
    private void initPaints() {
        // 文本 画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // textPaint is shared by the info box background, its labels and getChangePaint, which
        // recolours it on each call.
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils2.dpToPx(10));
        textPaint.setStrokeWidth(1.0f);

        infoBoxWidth = Utils2.dpToPx(94);
        horizontalPadding = verticalPadding = Utils2.dpToPx(8);
        labelSpacing = Utils2.dpToPx(8);

        Rect bounds = new Rect();
        // Only the first character is measured (end index 1), and its height becomes the height of
        // every info row.
        textPaint.getTextBounds("时间", 0, 1, bounds);
        textHeight = bounds.height();
        lineSpacing = Utils2.dpToPx(7);

        // A separate paint at the same 10dp size measures a sample number string; the result plus
        // 2dp is the gap kept between the content edge and the info box.
        Paint p = new Paint();
        p.setTextSize(Utils2.dpToPx(10f));
        maxValueTextWidth = p.measureText("5555.5555") + Utils2.dpToPx(2);
        labelMargin = Utils2.dpToPx(10);
        cornerRadius = Utils2.dpToPx(3);

    }

    /**
     * 更新剪辑矩
     */
    private void updateClipRect() {
        // Recomputed on each call so the band follows the current content rect; for example a
        // content bottom of 1000 gives a band from 776 to 1000.
        clipRect.top = chart.getContentRect().bottom * 0.776f;
        clipRect.bottom = chart.getContentRect().bottom;
        clipRect.left = chart.getContentRect().left;
        clipRect.right = chart.getContentRect().right;
    }

    /**
     * 绘制图形数据
     * @param c c
     */
    @Override
    public void drawData(Canvas c) {
        // Expects candle data to be present; unlike initBuffers, there is no early return when it
        // is null.
        CandleData candleData = chart.getCandleData();
        // Both flags must start false on every frame, because drawCandles only searches for the
        // extreme bars while they are false.
        hasSubPoints = false;
        hasMainPoints = false;
        // Refreshed on every frame so a later drawInfoBox uses the row count for the current
        // visible flag.
        updatePanelHeight();
        if (candleData.getDataSet().isEnabled()) {

            drawCandles(c, candleData.getDataSet());

            // The overlay is clipped to the content rect, and the saved state is restored so the
            // clip does not affect later layers.
            if (visibleKLines != null && candleData.getDataSet().getDrawOrder() == 202)
            {
                int saveState = c.save();
                c.clipRect(viewPortHandler.getContentRect());
                volumeRenderer.drawData(c);
                c.restoreToCount(saveState);
            }
        }
    }

    /**
     * 更新网格线
     * @param dataSet 数据集
     */
    void updateGridLines(final CandleDataSet dataSet) {
        // Each y slot gets the raw value because the previous call overwrote the array with
        // pixels. For example, yValues {10, 20, 30} gives {0, 10, 0, 20, 0, 30} before the
        // transform; the x is ignored later since every line spans the content rect.
        for (int i = 0; i < gridLinePoints.length; i += 2) {
            gridLinePoints[i] = 0;
            gridLinePoints[i + 1] = dataSet.yValues[i / 2];
        }
    }
    // 是否有主点
    private boolean hasMainPoints = false;
    // 是否有辅点
    private boolean hasSubPoints = false;

    /**
     * 绘制烛台
     * @param c c
     * @param dataSet 数据集
     */
    protected void drawCandles(Canvas c, final CandleDataSet dataSet) {

        lastDrawTime = System.currentTimeMillis();

        // Transformer for the data set's axis; it converts both buffers and the extreme values
        // with the same mode, so their pixel y values can be compared exactly.
        MatrixHelper trans = chart.getTransformer(dataSet.getAxisDependency());

        float phaseY = animationPhase.getPhaseY();
        float phaseX = animationPhase.getPhaseX();

        List<CandleEntry> entries =  dataSet.getEntries();

        // The visible range comes from the entries at the chart's lowest and highest x index,
        // converted to positions in the entry list.
        Entry entryFrom = dataSet.getEntryForXIndex(lowestXIndex);
        Entry entryTo = dataSet.getEntryForXIndex(highestXIndex);

        // indexOf gives -1 for a missing entry, so the start is clamped to 0 and the exclusive end
        // to the list size.
        int minx = Math.max(dataSet.indexOf(entryFrom), 0);
        int maxx = Math.min(dataSet.indexOf(entryTo) + 1, entries.size());

        // The last visibleOffset entries are never drawn. For example, 100 entries with offset 1
        // cap maxx at 99.
        if (maxx > entries.size() - dataSet.visibleOffset) {
            maxx = entries.size() - dataSet.visibleOffset;
        }

        // range counts the drawn bars; bodyBufferSize is the number of buffer floats they fill,
        // four per bar.
        int range = maxx - minx;

        // bufferSize
        final int bodyBufferSize = (range) * 4;

        Math.ceil(range * phaseY + minx);

        // Holds (0, max) and (0, min). In line mode the stored extremes are the data set's
        // shadowWidth and barSpace values; otherwise they are maxOffset and minOffset. After the
        // transform, [1] and [3] are their pixel y values.
        float[] realYPoints = viewPortHandler.isLineOnly() ?
                new float[]{0, dataSet.getShadowWidth(), 0, dataSet.getBarSpace()} :
                new float[]{0, dataSet.getMaxOffset(), 0, dataSet.getMinOffset()};

        // 主线与副线最小实体
        if (dataSet.getDrawOrder() == 202) {

            // Width ratio, animation scale and range must be set before fillBuffer, which reads
            // them to produce pixels for entries minx to maxx - 1.
            closeBuffer.setBarWidthRatio(dataSet.getBarWidthRatio());
            closeBuffer.setScale(phaseX, phaseY);
            closeBuffer.setMinX(minx);
            closeBuffer.setMaxX(maxx);

            // If filling fails, the whole frame is skipped, including the aux, sub and main
            // children drawn at the end of this method.
            try {
                closeBuffer.fillBuffer(entries);
            } catch (Exception e) {
                return;
            }

            // Converts the buffer to pixels in place; the loops below read pixel coordinates only.
            trans.toPixelsForMode(closeBuffer.buffer, 401);

            openBuffer.setScale(phaseX, phaseY);
            openBuffer.setMinX(minx);
            openBuffer.setMaxX(maxx);
            openBuffer.fillBuffer(entries);

            trans.toPixelsForMode(openBuffer.buffer, 401);

            // Transformed with the same mode as the buffers so the exact equality tests below can
            // match.
            trans.toPixelsForMode(realYPoints, 401);

            paint.setStrokeWidth(dataSet.getLineWidth2());
            paint.setTextSize(Utils2.dpToPx(10));

            /**
             * 间距
             */
            float paddingWidth = Utils2.dpToPx(2);

            /**
             * 最小填充间距
             */
            float minPaddingWidth = Utils2.dpToPx(25);
            // fontBigHeight is half of (ceil(descent - top) + 2); for example 23.4 rounds up to
            // 24, plus 2 is 26, halved is 13. It is passed to the label drawers as their text
            // height.
            Paint.FontMetrics fm = paint.getFontMetrics();
            int fontBigHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);

            // The line width also sets the width of the wick strips in the filled candle outlines.
            float yOffset = dataSet.getLineWidth2();

            // Both indices default to 0, so in candle mode an extreme that is not found is
            // labelled at the first drawn bar.
            int indexMainYPoints = 0;
            int indexSubYPoints = 0;

            if (viewPortHandler.isLineOnly()) {

                int foundSubIndex = 0;

                // Walks four floats per bar; only [i] and [i+1], the close point, are joined into
                // one polyline.
                for (int i = 0; i < bodyBufferSize; i = 4 + i) {

                    float y1 = closeBuffer.buffer[i];
                    float y2 = closeBuffer.buffer[i + 1];

                    // The first point starts the path with moveTo; later points extend it, giving
                    // one continuous line.
                    if (i == 0) {
                        risePath.moveTo(y1, y2);
                    } else {
                        risePath.lineTo(y1, y2);
                    }

                    // Exact float equality picks the first bar whose close pixel y equals the
                    // transformed maximum.
                    if (!hasMainPoints) {
                        if (y2 == realYPoints[1]) {
                            hasMainPoints = true;
                            indexMainYPoints = i;
                        }
                    }

                    // The minimum is matched the same way; the matching bar is kept in
                    // foundSubIndex so the loop can keep overwriting indexSubYPoints.
                    if (!hasSubPoints) {
                        if (y2 == realYPoints[3]) {
                            hasSubPoints = true;
                            foundSubIndex = i;
                        }
                    }

                    // last visited index, used when no extreme point was found
                    indexSubYPoints = i;
                }
                float currentValue = 0f;
                if (dataSet.getEntries().size() > 1) {
                    // This is the close of the second-to-last entry, the newest real bar before the
                    // placeholder the screen keeps at the end. With one entry or none it stays 0,
                    // and the price line is drawn at the pixel y of 0.
                    currentValue = dataSet.getEntries().get(dataSet.getEntries().size() - 2).getClose();
                }

                // If no bar matched the maximum, the current close is stored as the new maximum
                // for the next frame, and the label is anchored at the last visited bar,
                // bodyBufferSize - 4.
                if (!hasMainPoints) {
                    dataSet.setShadowWidth(currentValue);
                    indexMainYPoints = indexSubYPoints;
                }

                // The minimum gets the same fallback, leaving indexSubYPoints at the last bar;
                // otherwise the found bar is used.
                if (!hasSubPoints) {
                    dataSet.setBarSpace(currentValue);
                } else {
                    indexSubYPoints = foundSubIndex;
                }

                paint.setColor(dataSet.upColor);
                // Converts the current close to a pixel y; the dashed price line is drawn across
                // the full content width at that height.
                float[] pointRay = new float[]{0f, currentValue};
                trans.toPixelsForMode(pointRay, 401);
                drawCurrentPriceLine(c, pointRay[1]);
            } else {

                for (int i = 0; i < bodyBufferSize; i = 4 + i) {

                    // Pixel y grows downward, so [i+1] above [i+3] on screen picks the rise path,
                    // the reverse picks the fall path, and equal values pick the flat path.
                    if (closeBuffer.buffer[i + 1] < closeBuffer.buffer[i + 3]) {

                        // For the filled style, one closed outline traces the body together with
                        // an upper and a lower wick strip that is yOffset wide, so a single fill
                        // draws the whole candle.
                        if (dataSet.getStrokeStyle() == Paint.Style.FILL) {

                            risePath.moveTo(openBuffer.buffer[i] + yOffset / 2, closeBuffer.buffer[i + 1]);
                            risePath.lineTo(openBuffer.buffer[i] + yOffset / 2, openBuffer.buffer[i + 1]);
                            risePath.lineTo(openBuffer.buffer[i] + yOffset / 2 - yOffset, openBuffer.buffer[i + 1]);
                            risePath.lineTo(openBuffer.buffer[i] + yOffset / 2 - yOffset, closeBuffer.buffer[i + 1]);
                            risePath.lineTo(closeBuffer.buffer[i + 2], closeBuffer.buffer[i + 1]);
                            risePath.lineTo(closeBuffer.buffer[i + 2], closeBuffer.buffer[i + 3]);
                            risePath.lineTo(openBuffer.buffer[i] - yOffset / 2, closeBuffer.buffer[i + 3]);
                            risePath.lineTo(openBuffer.buffer[i] - yOffset / 2, openBuffer.buffer[i + 3]);
                            risePath.lineTo(openBuffer.buffer[i] - yOffset / 2 + yOffset, openBuffer.buffer[i + 3]);
                            risePath.lineTo(openBuffer.buffer[i] - yOffset / 2 + yOffset, closeBuffer.buffer[i + 3]);
                            risePath.lineTo(closeBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                            risePath.lineTo(closeBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                            risePath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 1]);

                        } else {

                            // For the stroked style, the outline is a hollow body, and each wick
                            // is drawn as a line from the wick x out to its end; the lower one is
                            // retraced back to the body.
                            risePath.moveTo(openBuffer.buffer[i], openBuffer.buffer[i + 1]);
                            risePath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                            risePath.lineTo(closeBuffer.buffer[i + 2], closeBuffer.buffer[i + 1]);
                            risePath.lineTo(closeBuffer.buffer[i + 2], closeBuffer.buffer[i + 3]);
                            risePath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                            risePath.lineTo(openBuffer.buffer[i], openBuffer.buffer[i + 3]);
                            risePath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                            risePath.lineTo(closeBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                            risePath.lineTo(closeBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                            risePath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                        }
                    } else if (closeBuffer.buffer[i + 1] > closeBuffer.buffer[i + 3]) {

                        // The fall shape is chosen by the fill style, the same style used to paint
                        // fallPath, so shape and paint always agree.
                        if (dataSet.getFillStyle() == Paint.Style.FILL) {

                            fallPath.moveTo(openBuffer.buffer[i] + yOffset / 2, closeBuffer.buffer[i + 3]);
                            fallPath.lineTo(openBuffer.buffer[i] + yOffset / 2, openBuffer.buffer[i + 1]);
                            fallPath.lineTo(openBuffer.buffer[i] + yOffset / 2 - yOffset, openBuffer.buffer[i + 1]);
                            fallPath.lineTo(openBuffer.buffer[i] + yOffset / 2 - yOffset, closeBuffer.buffer[i + 3]);
                            fallPath.lineTo(closeBuffer.buffer[i + 2], closeBuffer.buffer[i + 3]);
                            fallPath.lineTo(closeBuffer.buffer[i + 2], closeBuffer.buffer[i + 1]);
                            fallPath.lineTo(openBuffer.buffer[i] - yOffset / 2, closeBuffer.buffer[i + 1]);
                            fallPath.lineTo(openBuffer.buffer[i] - yOffset / 2, openBuffer.buffer[i + 3]);
                            fallPath.lineTo(openBuffer.buffer[i] - yOffset / 2 + yOffset, openBuffer.buffer[i + 3]);
                            fallPath.lineTo(openBuffer.buffer[i] - yOffset / 2 + yOffset, closeBuffer.buffer[i + 1]);
                            fallPath.lineTo(closeBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                            fallPath.lineTo(closeBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                            fallPath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                        } else {
                            fallPath.moveTo(openBuffer.buffer[i], openBuffer.buffer[i + 1]);
                            fallPath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                            fallPath.lineTo(closeBuffer.buffer[i + 2], closeBuffer.buffer[i + 3]);
                            fallPath.lineTo(closeBuffer.buffer[i + 2], closeBuffer.buffer[i + 1]);
                            fallPath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                            fallPath.lineTo(openBuffer.buffer[i], openBuffer.buffer[i + 3]);
                            fallPath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                            fallPath.lineTo(closeBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                            fallPath.lineTo(closeBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                            fallPath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                        }
                    } else {

                        // Bars with equal y ends always use the stroked outline; flatPath is later
                        // painted with STROKE whatever the data set's styles are.
                        flatPath.moveTo(openBuffer.buffer[i], openBuffer.buffer[i + 1]);
                        flatPath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                        flatPath.lineTo(closeBuffer.buffer[i + 2], closeBuffer.buffer[i + 1]);
                        flatPath.lineTo(closeBuffer.buffer[i + 2], closeBuffer.buffer[i + 3]);
                        flatPath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                        flatPath.lineTo(openBuffer.buffer[i], openBuffer.buffer[i + 3]);
                        flatPath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                        flatPath.lineTo(closeBuffer.buffer[i], closeBuffer.buffer[i + 3]);
                        flatPath.lineTo(closeBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                        flatPath.lineTo(openBuffer.buffer[i], closeBuffer.buffer[i + 1]);
                    }

                    // In candle mode the maximum is matched on the upper wick end and the minimum
                    // on the lower wick end; a miss leaves the index at 0.
                    if (!hasMainPoints) {
                        if (openBuffer.buffer[i + 1] == realYPoints[1]) {
                            hasMainPoints = true;
                            indexMainYPoints = i;
                        }
                    }

                    if (!hasSubPoints) {
                        if (openBuffer.buffer[i + 3] == realYPoints[3]) {
                            hasSubPoints = true;
                            indexSubYPoints = i;
                        }
                    }
                }

                // Only the first bar's body width is checked. A body no wider than the line width
                // switches the viewport to line mode for later frames, and this method never
                // switches it back.
                if (closeBuffer.buffer[2] - closeBuffer.buffer[0] <= yOffset) {
                    viewPortHandler.setLineOnly(true);
                } else {
                    viewPortHandler.setLineOnly(false);
                }

                paint.setColor(dataSet.riseColor);
            }

            // Each path is drawn and then reset, so the next frame does not redraw this frame's
            // shapes; in line mode only risePath has content.
            paint.setStyle(dataSet.getStrokeStyle());
            c.drawPath(risePath, paint);
            risePath.reset();

            paint.setColor(dataSet.fallColor);
            paint.setStyle(dataSet.getFillStyle());
            c.drawPath(fallPath, paint);
            fallPath.reset();

            paint.setColor(dataSet.riseColor);
            paint.setStyle(Paint.Style.STROKE);
            c.drawPath(flatPath, paint);
            flatPath.reset();

            // The flag is read again after the candle branch may have changed it, so on the frame
            // that enters line mode the line-mode drawer receives the candle-mode indices.
            if (viewPortHandler.isLineOnly()) {
                drawCandleValueLabels(c, dataSet, indexMainYPoints, indexSubYPoints, bodyBufferSize, fontBigHeight);
            } else {
                drawCandleValueLabelsAlt(c, dataSet, indexMainYPoints, indexSubYPoints, bodyBufferSize, fontBigHeight);
            }
        }

        // The aux renderer gets the same Paint instance and transformer, so paint settings made by
        // either side carry over to the other.
        if (auxRenderer != null) {
            auxRenderer.lowestXIndex = lowestXIndex;
            auxRenderer.highestXIndex = highestXIndex;
            auxRenderer.paint = paint;
            auxRenderer.transformer = transformer;
            auxRenderer.drawData(c);
        }

        // The sub renderer gets only the visible range here; its paint and transformer are
        // assigned in drawExtraLayers.
        if (subRenderer != null) {
            subRenderer.lowestXIndex = lowestXIndex;
            subRenderer.highestXIndex = highestXIndex;
            // In line mode with draw order 202 the sub layer is not drawn.
            if (dataSet.getDrawOrder() != 202 || !viewPortHandler.isLineOnly()) {
                subRenderer.drawData(c);
            }
        }

        // The main renderer is drawn last, so it paints on top of the candles and the other
        // children.
        if (mainRenderer != null) {
            mainRenderer.lowestXIndex = lowestXIndex;
            mainRenderer.highestXIndex = highestXIndex;
            mainRenderer.drawData(c);
        }
    }

    private List<KDrawLineData> visibleKLines;

    /**
     * The list is kept both for drawData's non-null check and for the overlay that draws it.
     */
    public void setKLineData(List<KDrawLineData> data){
        this.visibleKLines = data;
        volumeRenderer.setMarkers(data);
    }

    @Override
    public void drawExtraLayers(Canvas c) {

        // The main renderer's grid lines are confined to the lower band from updateClipRect; the
        // saved canvas state is restored right after.
        if (mainRenderer != null) {
            mainRenderer.paint = paint;
            mainRenderer.transformer = transformer;
            updateClipRect();
            int saveState = c.save();
            c.clipRect(clipRect);
            mainRenderer.drawGridLines(c);
            c.restoreToCount(saveState);
        }

        // The sub renderer gets the shared paint and transformer here, and its grid lines are
        // drawn without a clip.
        if (subRenderer != null) {
            subRenderer.paint = paint;
            subRenderer.transformer = transformer;
            subRenderer.drawGridLines(c);
        }
    }

    @Override
    public void drawGridLines(Canvas c) {
        final CandleDataSet dataSet = chart.getCandleData().getDataSet();

        // Only draw order 202 has value grid lines; other orders draw nothing here.
        if (dataSet.getDrawOrder() == 202) {

            MatrixHelper trans = chart.getTransformer(dataSet.getAxisDependency());

            // Any failure while refilling the points, such as gridLinePoints never having been
            // allocated, skips the grid for this frame.
            try {
                updateGridLines(dataSet);
            } catch (Exception e) {
                return;
            }

            trans.toPixelsForMode(gridLinePoints, 401);
            paint.setStrokeWidth(2f);

            /**
             * 设置字体大小
             */
            paint.setTextSize(Utils2.dpToPx(10));
            // highlightPaint carries the dashed inner lines; paint carries the solid outer lines
            // and the labels.
            highlightPaint.setColor(dataSet.getHighlightIndex());
            Paint.FontMetrics fm = paint.getFontMetrics();
            int fontBigHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
            /**
             * 间距
             */
            float paddingH = Utils2.dpToPx(2);

            RectF bgRect = new RectF(0,0,0,0);

            // 2.5 × 2dp = 5dp, used both as the margin from the band edges and as the corner
            // radius of the right label background.
            float textCenterRange = (paddingH) * 2.5f;

            for (int i = 0; i < gridLinePoints.length; i += 2) {

                // Lines within 5dp of the band edges are skipped. For example, with bottom 1000,
                // top 20, barSpace 0.95 and a 10px margin, y above 940 or below 29 is not drawn.
                if (gridLinePoints[i + 1] > chart.getContentRect().bottom * dataSet.barSpace - textCenterRange ||
                        gridLinePoints[i + 1] < chart.getContentRect().top * dataSet.barSpace + textCenterRange) {
                    continue;
                }

                paint.setColor(dataSet.getHighlightIndex());
                // The first and last grid values get a solid line across the content rect; every
                // value between them gets a dashed line.
                if (i == 0 || i == gridLinePoints.length - 2) {

                    if (i == 0) {
                        c.drawLine(chart.getContentRect().left, gridLinePoints[i + 1],
                                chart.getContentRect().right, gridLinePoints[i + 1], paint);
                    }
                    else {
                        c.drawLine(chart.getContentRect().left, gridLinePoints[i + 1],
                                chart.getContentRect().right, gridLinePoints[i + 1], paint);
                    }

                } else {
                    drawDashedLine(c, chart.getContentRect().left, gridLinePoints[i + 1],
                            chart.getContentRect().right, gridLinePoints[i + 1], highlightPaint);
                }

                /**
                 * 在右侧绘制标签
                 */
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.RIGHT);

                // A label is drawn only while the labels array covers this grid index; its
                // right-aligned text sits on a rounded background flush with the right edge.
                if (dataSet.labels.length > i / 2) {
                    float textWidth = paint.measureText(dataSet.labels[i / 2]);
                    bgRect.left = chart.getContentRect().right - textWidth - paddingH * 2f;
                    bgRect.top = gridLinePoints[i + 1] - fontBigHeight * 0.5f - paddingH;
                    bgRect.right = chart.getContentRect().right;
                    bgRect.bottom = gridLinePoints[i + 1] + fontBigHeight * 0.5f + paddingH;
                    c.drawRoundRect(bgRect, textCenterRange, textCenterRange, paint);

                    paint.setColor(Color.WHITE);
                    if (dataSet.labels.length > i / 2) {
                        c.drawText(dataSet.labels[i / 2], chart.getContentRect().right - paddingH, gridLinePoints[i + 1] + fontBigHeight * 0.5f, paint);

                        /**
                         * 在左侧绘制数值
                         */
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setColor(dataSet.getHighlightIndex());

                        if (dataSet.labels.length > i / 2) {
                            // The left tag shows the formatted grid value on a square background;
                            // the paint ends up white and left-aligned for the next loop pass.
                            textWidth = paint.measureText(Utils2.formatText(dataSet.yValues[i / 2] + ""));
                            bgRect.left = chart.getContentRect().left;
                            bgRect.top = gridLinePoints[i + 1] - fontBigHeight * 0.5f - paddingH;
                            bgRect.right = chart.getContentRect().left + paddingH * 2f + textWidth;
                            bgRect.bottom = gridLinePoints[i + 1] + fontBigHeight * 0.5f + paddingH;
                            c.drawRect(bgRect, paint);

                            paint.setColor(Color.WHITE);
                            if (dataSet.labels.length > i / 2) {
                                c.drawText(Utils2.formatText(dataSet.yValues[i / 2] + ""),
                                        chart.getContentRect().left + paddingH, gridLinePoints[i + 1] + fontBigHeight * 0.5f, paint);
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Sample[] indices) {

        // Line mode with draw order 202 uses the close-price crosshair; every other case uses
        // drawSubHighlight.
        if (viewPortHandler.isLineOnly() && chart.getCandleData().getDataSet().getDrawOrder() == 202) {
            drawLineHighlight(c, indices);
        } else {
            drawSubHighlight(c, indices);
        }
    }

    /**
     *  指标高光
     * @param c c
     * @param indices 指标索引
     */
    private void drawLineHighlight(Canvas c, Sample[] indices) {

        for (int i = 0; i < indices.length; i++) {

            int xIndex = indices[i].getIndex();

            // The touched index is clamped to the visible range and written back into the sample,
            // so the main renderer highlights the same bar.
            if (xIndex < chart.getLowestVisibleXIndex()) {
                xIndex = chart.getLowestVisibleXIndex();
            }

            if (xIndex > chart.getHighestVisibleXIndex()) {
                xIndex = chart.getHighestVisibleXIndex();
            }

            indices[i].setIndex(xIndex);

            CandleDataSet set = chart.getCandleData().getDataSet();
            //get current set
            if (set == null)
                continue;
            if (set.isHighlightVisible()) {

                highlightPaint.setColor(set.getHighlightIndex());

                highlightPaint.setStrokeWidth(set.getLineWidth());

                CandleEntry e = set.getEntryForXIndex(xIndex);

                if (e == null)
                    continue;

                // The listener receives the candle entry and the chart-data entry at the same
                // index.
                ChartGestureListener listener = ((BarLineChartBase) chart).getOnChartGestureListener();

                if (listener != null) {
                    listener.onCandleHighlighted(e, chart.getCandleData().getEntries().get(xIndex));
                }

                // get the touch point
                float y = e.getClose() * animationPhase.getPhaseX();

                // pts[0..3] is the vertical line from the chart's y maximum to its minimum at the
                // bar's time value; pts[4..7] is the horizontal line at the close.
                float[] pts = new float[]{
                        timeLabels.get(xIndex).value, chart.getYChartMax(),
                        timeLabels.get(xIndex).value, chart.getYChartMin(),
                        chart.getXChartMin(), y,
                        chart.getXChartMax(), y
                };

                MatrixHelper trans = chart.getTransformer(set.getAxisDependency());
                trans.toPixelsForMode(pts, 401);

                // After the transform, the horizontal line is stretched to the content edges and
                // keeps the transformed close y at both ends.
                pts[4] = chart.getContentRect().left;
                pts[5] = pts[7] = pts[5];
                pts[6] = chart.getContentRect().right;

                // The vertical line runs from the content top to the content bottom scaled by
                // barSpace.
                pts[1] = chart.getContentRect().top;
                pts[3] = chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace;

                // The data set's vertical-indicator flag goes to drawHighlightLines' horizontal
                // parameter and its draw-values flag to the vertical one.
                drawHighlightLines(c, pts, set.isDrawVerticalHighlightIndicator(), set.isDrawValues());

                // y is a value, not a pixel, and drawAxisLabel formats it directly because the
                // draw order here is 202.
                drawAxisLabel(pts, c, xIndex, y, true);
                drawDateLabel(pts, c, xIndex);
            }
        }

        // In line mode only the main renderer gets the highlight; the aux and sub renderers are
        // not called.
        if (mainRenderer != null) {
            mainRenderer.drawHighlighted(c, indices);
        }
    }

    /**
     * 最大最小值
     * @param c c
     * @param dataSet 数据集
     * @param indexStart 开始位置
     * @param indexCloseY Y位置
     * @param bodyBufferSize 主图布局大小
     * @param textHeight 文本显示高度
     */
    private void drawCandleValueLabels(final Canvas c, final CandleDataSet dataSet, final int indexStart,
                                       final int indexCloseY, final int bodyBufferSize, float textHeight) {

        // Line-mode labels are anchored at the close points in closeBuffer. The first label shows
        // maxOffset above its point at indexStart, and the second shows minOffset below its point
        // at indexCloseY.
        paint.setColor(chart.getCandleData().getDataSet().getMinColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Utils2.dpToPx(10));

        String volumeText;

        final float paddingP = Utils2.dpToPx(10);
        final float paddingH = Utils2.dpToPx(2);
        // Each label is a 10dp leader line ending in a dot with a 1dp radius, followed by the
        // text.
        final float halfR = Utils2.dpToPx(1);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Utils2.dpToPx(10));
        paint.setStrokeWidth(Utils2.dpToPx(0.6f));

        volumeText = Utils2.formatValue(dataSet.getMaxOffset(), dataSet.decimalDigits);

        float mTextWidth = paint.measureText(volumeText);

        // The label goes left of the point only when the point lies in the right half of the drawn
        // bars and text plus leader fit inside the content left. For example, at density 2 with
        // point x 300, text 60 and left 0: 300 - 60 - 20 - 12 = 208 ≥ 0, so the text starts at 300
        // - 20 - 4 - 4 - 60 = 212.
        if (indexStart > bodyBufferSize / 2 && closeBuffer.buffer[indexStart] - mTextWidth -
                paddingP - 3 * paddingH >= chart.getContentRect().left) {
            c.drawLine(closeBuffer.buffer[indexStart] - paddingP, closeBuffer.buffer[indexStart + 1] - paddingH,
                    closeBuffer.buffer[indexStart], closeBuffer.buffer[indexStart + 1] - paddingH, paint);
            c.drawCircle(closeBuffer.buffer[indexStart] - paddingP - halfR, closeBuffer.buffer[indexStart + 1]
                    - paddingH, halfR, paint);

            // The baseline sits half a text height below the line, minus padding, so the text
            // lines up with the leader just above the point.
            c.drawText(volumeText, closeBuffer.buffer[indexStart] - paddingP - halfR * 2 - paddingH - mTextWidth,
                    closeBuffer.buffer[indexStart + 1] + textHeight / 2f - paddingH, paint);
        } else {
            c.drawLine(closeBuffer.buffer[indexStart], closeBuffer.buffer[indexStart + 1] - paddingH,
                    closeBuffer.buffer[indexStart] + paddingP, closeBuffer.buffer[indexStart + 1] - paddingH, paint);
            c.drawCircle(closeBuffer.buffer[indexStart] + paddingP + halfR, closeBuffer.buffer[indexStart + 1]
                    - paddingH, halfR, paint);

            c.drawText(volumeText, closeBuffer.buffer[indexStart] + paddingP + halfR * 2 + paddingH,
                    closeBuffer.buffer[indexStart + 1] + textHeight / 2f - paddingH, paint);
        }

        // The second label is drawn the same way, but its leader and text sit paddingH below the
        // point instead of above it.
        paint.setColor(chart.getCandleData().getDataSet().getMaxColor());

        volumeText = Utils2.formatValue(dataSet.getMinOffset(), dataSet.decimalDigits);

        mTextWidth = paint.measureText(volumeText);
        paint.setStyle(Paint.Style.FILL);

        if (indexCloseY > bodyBufferSize / 2 && closeBuffer.buffer[indexCloseY] - mTextWidth
                - paddingP - 3 *  paddingH >= chart.getContentRect().left) {
            c.drawLine(closeBuffer.buffer[indexCloseY] - paddingP, closeBuffer.buffer[indexCloseY + 1] + paddingH,
                    closeBuffer.buffer[indexCloseY], closeBuffer.buffer[indexCloseY + 1] + paddingH, paint);
            c.drawCircle(closeBuffer.buffer[indexCloseY] - paddingP - halfR, closeBuffer.buffer[indexCloseY + 1] +
                    paddingH, halfR, paint);
            c.drawText(volumeText, closeBuffer.buffer[indexCloseY] - mTextWidth - paddingP - halfR * 2 - paddingH,
                    closeBuffer.buffer[indexCloseY + 1] + textHeight / 2f + paddingH, paint);
        } else {
            c.drawLine(closeBuffer.buffer[indexCloseY], closeBuffer.buffer[indexCloseY + 1] + paddingH,
                    closeBuffer.buffer[indexCloseY] + paddingP, closeBuffer.buffer[indexCloseY + 1] + paddingH, paint);
            c.drawCircle(closeBuffer.buffer[indexCloseY] + paddingP + halfR, closeBuffer.buffer[indexCloseY + 1] +
                    paddingH, halfR, paint);

            c.drawText(volumeText, closeBuffer.buffer[indexCloseY] + paddingP + halfR * 2 + paddingH,
                    closeBuffer.buffer[indexCloseY + 1] + textHeight / 2f + paddingH, paint);
        }
    }

    /**
     * 画当前价格
     * @param c c
     * @param lastPrice 最后一个值
     */
    private void drawCurrentPriceLine(Canvas c, float lastPrice) {

        // Spans the whole content width at the given pixel y.
        float leftX = chart.getContentRect().left;
        float rightX = chart.getContentRect().right;
        float y = lastPrice;

        // Recolours the shared highlightPaint; the highlight methods set its colour again before
        // they draw.
        highlightPaint.setColor(Color.parseColor("#ED8102"));
        drawDashedLine(c, leftX, y, rightX, y, highlightPaint);
    }

    /**
     * 画副图
     * @param c c
     * @param indices 指标序列
     */
    private void drawSubHighlight(Canvas c, Sample[] indices) {

        for (int i = 0; i < indices.length; i++) {

            int xIndex = indices[i].getIndex();

            if (xIndex < chart.getLowestVisibleXIndex()) {
                xIndex = chart.getLowestVisibleXIndex();
            }

            if (xIndex > chart.getHighestVisibleXIndex()) {
                xIndex = chart.getHighestVisibleXIndex();
            }

            // A negative index left after clamping, for example from an empty visible range, ends
            // the whole method, so the remaining samples and all child renderers are skipped.
            if (xIndex < 0) {
                return;
            }

            indices[i].setIndex(xIndex);

            CandleDataSet set = chart.getCandleData().getDataSet();
            //get current set

            if (set == null) {
                continue;
            }

            if (set.isHighlightVisible()) {

                highlightPaint.setColor(set.getHighlightIndex());

                highlightPaint.setStrokeWidth(set.getLineWidth());

                // The previous entry is looked up only from index 1; at index 0 it stays null.
                CandleEntry currentEntry = set.getEntryForXIndex(xIndex);

                // 临点
                CandleEntry prevEntry = null;
                if (xIndex >= 1) {
                    prevEntry = set.getEntryForXIndex(xIndex - 1);
                }

                if (currentEntry == null) {
                    continue;
                }

                ChartGestureListener listener = ((BarLineChartBase) chart).getOnChartGestureListener();

                if (listener != null) {
                    listener.onCandleHighlighted(currentEntry, chart.getCandleData().getEntries().get(xIndex));
                }

                // get the touch point
                float yCurrent = currentEntry.getClose() * animationPhase.getPhaseX();

                // Same point layout as drawLineHighlight: vertical line in [0..3] at the bar's
                // time value, horizontal line in [4..7] at the close.
                float[] pts = new float[]{
                        timeLabels.get(xIndex).value, chart.getYChartMax(),
                        timeLabels.get(xIndex).value, chart.getYChartMin(),
                        chart.getXChartMin(), yCurrent,
                        chart.getXChartMax(), yCurrent
                };

                MatrixHelper trans = chart.getTransformer(set.getAxisDependency());
                trans.toPixels(pts);

                // For orders 202 and 203 the horizontal line follows the touch y instead of the
                // close and is kept 5dp inside the band. For example, with bottom 1000, barSpace
                // 0.95 and a 10px margin the limit is 940; a touch at 960 is clamped to 940 for
                // 203.
                if (chart.getCandleData().getDataSet().getDrawOrder() == 202 || chart.getCandleData().getDataSet().getDrawOrder() == 203) {
                    pts[4] = chart.getContentRect().left;
                    float yValue = indices[i].getValue();
                    float paddingP = Utils2.dpToPx( 5 );

                    if( yValue < chart.getContentRect().top * chart.getCandleData().getDataSet().barSpace + paddingP) {
                        yValue = chart.getContentRect().top * chart.getCandleData().getDataSet().barSpace + paddingP;
                    }

                    if(yValue > chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace - paddingP) {
                        if(chart.getCandleData().getDataSet().getDrawOrder() == 203) {
                            yValue = chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace - paddingP;
                        } else {
                            // For 202, a touch below the band gets Float.MAX_VALUE, which
                            // drawHighlightLines treats as a signal to skip the horizontal line.
                            yValue = Float.MAX_VALUE;
                        }
                    }

                    pts[7] = yValue;
                    pts[5] = yValue;
                    pts[6] = chart.getContentRect().right;
                }

                if (chart.getCandleData().getDataSet().getDrawOrder() == 202 || chart.getCandleData().getDataSet().getDrawOrder() == 203) {
                    pts[1] = chart.getContentRect().top;
                    pts[3] = chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace;

                } else if (chart.getCandleData().getDataSet().getDrawOrder() == 211) {
                    float barSpace = chart.getCandleData().getDataSet().barSpace;
                    if( barSpace == 0.95f ) {
                        barSpace = 0.92f;
                    }

                    pts[1] = chart.getContentRect().top * barSpace;
                    pts[3] = chart.getContentRect().bottom * barSpace;
                    pts[5] = pts[5] * barSpace;
                    pts[7] = pts[7] * barSpace;
                } else {
                    pts[1] = chart.getContentRect().top * chart.getCandleData().getDataSet().barSpace;
                    pts[3] = chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace;
                    pts[5] = pts[5] * chart.getCandleData().getDataSet().barSpace;
                    pts[7] = pts[7] * chart.getCandleData().getDataSet().barSpace;
                }

                // Orders 201, 209 and 214 draw no crosshair here; their child renderers still
                // receive the highlight below.
                if (chart.getCandleData().getDataSet().getDrawOrder() != 201 &&
                        chart.getCandleData().getDataSet().getDrawOrder() != 209 &&
                        chart.getCandleData().getDataSet().getDrawOrder() != 214) {
                    drawHighlightLines(c, pts, set.isDrawVerticalHighlightIndicator(), set.isDrawValues());
                }

                if (chart.getCandleData().getDataSet().getDrawOrder() == 202) {
                    // The highlighted entry is passed first, and its values fill the box; the
                    // previous entry is passed second as the colouring reference.
                    drawInfoBox(c, currentEntry, prevEntry, xIndex);

                    // Converts the horizontal line's pixel y back to a value for the axis tag; the
                    // x of 0 is only a placeholder.
                    float[] copyPyts = new float[]{
                            0f, pts[5]
                    };
                    MatrixHelper no_trans = chart.getTransformer(set.getAxisDependency());
                    no_trans.fromPixelsForMode(copyPyts, 401);
                    drawAxisLabel(pts, c, xIndex, copyPyts[1], true);
                }

                if (chart.getCandleData().getDataSet().getDrawOrder() == 203) {
                    drawAxisLabel(pts, c, xIndex, yCurrent, true);
                }
            }
        }

        // Children are drawn after this renderer's own highlight, in aux, sub, main order, and all
        // use the clamped indices.
        if (auxRenderer != null) {
            auxRenderer.drawHighlighted(c, indices);
        }

        if (subRenderer != null) {
            subRenderer.drawHighlighted(c, indices);
        }

        if (mainRenderer != null) {
            mainRenderer.drawHighlighted(c, indices);
        }
    }

    /**
     * 最大最小值
     * @param c c
     * @param dataSet 数据集
     * @param indexStart 开始
     * @param indexCloseY Y位置
     * @param bodyBufferSize 主缓存大小
     * @param textHeight 文本显示大小
     */
    private void drawCandleValueLabelsAlt(final Canvas c, final CandleDataSet dataSet, final int indexStart,
                                          final int indexCloseY, final int bodyBufferSize, float textHeight) {

        // Candle-mode labels are anchored on openBuffer: maxOffset at the wick top ([i], [i+1])
        // and minOffset at [i+2], [i+3]. Placement follows the same left-or-right rule as the
        // line-mode drawer.
        paint.setColor(chart.getCandleData().getDataSet().getMinColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Utils2.dpToPx(10));

        String volumeText;

        final float paddingP = Utils2.dpToPx(10);
        final float paddingH = Utils2.dpToPx(2);
        final float halfR = Utils2.dpToPx(1);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Utils2.dpToPx(10));
        paint.setStrokeWidth(Utils2.dpToPx(0.6f));

        volumeText = Utils2.formatValue(dataSet.getMaxOffset(), dataSet.decimalDigits);

        float mTextWidth = paint.measureText(volumeText);

        if (indexStart > bodyBufferSize / 2 && openBuffer.buffer[indexStart] - mTextWidth -
                paddingP - 3 * paddingH >= chart.getContentRect().left) {
            c.drawLine(openBuffer.buffer[indexStart] - paddingP, openBuffer.buffer[indexStart + 1] - paddingH,
                    openBuffer.buffer[indexStart], openBuffer.buffer[indexStart + 1] - paddingH, paint);
            c.drawCircle(openBuffer.buffer[indexStart] - paddingP - halfR, openBuffer.buffer[indexStart + 1]
                    - paddingH, halfR, paint);

            c.drawText(volumeText, openBuffer.buffer[indexStart] - paddingP - halfR * 2 - paddingH - mTextWidth,
                    openBuffer.buffer[indexStart + 1] + textHeight / 2f - paddingH, paint);
        } else {
            c.drawLine(openBuffer.buffer[indexStart], openBuffer.buffer[indexStart + 1] - paddingH,
                    openBuffer.buffer[indexStart] + paddingP, openBuffer.buffer[indexStart + 1] - paddingH, paint);
            c.drawCircle(openBuffer.buffer[indexStart] + paddingP + halfR, openBuffer.buffer[indexStart + 1]
                    - paddingH, halfR, paint);

            c.drawText(volumeText, openBuffer.buffer[indexStart] + paddingP + halfR * 2 + paddingH,
                    openBuffer.buffer[indexStart + 1] + textHeight / 2f - paddingH, paint);
        }

        paint.setColor(chart.getCandleData().getDataSet().getMaxColor());

        volumeText = Utils2.formatValue(dataSet.getMinOffset(), dataSet.decimalDigits);

        mTextWidth = paint.measureText(volumeText);
        paint.setStyle(Paint.Style.FILL);

        // The minimum label tests and anchors on openBuffer's [i+2] x, not the [i] x used for the
        // maximum.
        if (indexCloseY > bodyBufferSize / 2 && openBuffer.buffer[indexCloseY + 2] - mTextWidth
                - paddingP - 3 *  paddingH >= chart.getContentRect().left) {
            c.drawLine(openBuffer.buffer[indexCloseY + 2] - paddingP, openBuffer.buffer[indexCloseY + 3] + paddingH,
                    openBuffer.buffer[indexCloseY + 2], openBuffer.buffer[indexCloseY + 3] + paddingH, paint);
            c.drawCircle(openBuffer.buffer[indexCloseY + 2] - paddingP - halfR, openBuffer.buffer[indexCloseY + 3] +
                    paddingH, halfR, paint);
            c.drawText(volumeText, openBuffer.buffer[indexCloseY + 2] - mTextWidth - paddingP - halfR * 2 - paddingH,
                    openBuffer.buffer[indexCloseY + 3] + textHeight / 2f + paddingH, paint);
        } else {
            c.drawLine(openBuffer.buffer[indexCloseY+2], openBuffer.buffer[indexCloseY + 3] + paddingH,
                    openBuffer.buffer[indexCloseY+2] + paddingP, openBuffer.buffer[indexCloseY + 3] + paddingH, paint);
            c.drawCircle(openBuffer.buffer[indexCloseY+2] + paddingP + halfR, openBuffer.buffer[indexCloseY + 3] +
                    paddingH, halfR, paint);

            c.drawText(volumeText, openBuffer.buffer[indexCloseY+2] + paddingP + halfR * 2 + paddingH,
                    openBuffer.buffer[indexCloseY + 3] + textHeight / 2f + paddingH, paint);
        }
    }

    /**
     * 画信息框
     * @param c c
     * @param prevCurrentEntry 当前指标
     * @param currentEntry 前一个指标
     * @param candleIndex 索引
     */
    public void drawInfoBox(Canvas c, CandleEntry prevCurrentEntry, CandleEntry currentEntry, int candleIndex) {
        // The first entry supplies every displayed value, the second only the reference close for
        // colouring, and candleIndex the date label, the side and the previous bar for the change
        // percent.
        CandleDataSet dataSet = chart.getCandleData().getDataSet();
        boolean containsVolumeInfo = chart.getCandleData().getDataSet().visible;
        float heightInfoBox = panelHeight;

        // "--" remains when the data set is not visible or when volume or amount is exactly zero.
        String stockVolume = "--";
        String stockAmount = "--";

        if (containsVolumeInfo) {
            if (prevCurrentEntry.getmVolume() != 0.0f) {
                stockVolume = formatVolume(prevCurrentEntry.getmVolume());
            }

            if (prevCurrentEntry.getAllPrice() != 0.0) {
                stockAmount = Utils2.format("" + prevCurrentEntry.getAllPrice());
            }
        }

        final float startX, endX;
        final float startY, endY;

        textPaint.setColor(chart.getCandleData().getDataSet().infoBoxColor);

        // The date text comes from the chart-data entry at the same index as the candle.
        final String rightLabel = chart.getCandleData().getEntries().get(candleIndex).label;

        String openString = Utils2.formatValue(prevCurrentEntry.getOpen(),
                dataSet.decimalDigits);
        String closeString = Utils2.formatValue((double) prevCurrentEntry.getClose(),
                dataSet.decimalDigits);
        String highString = Utils2.formatValue((double) prevCurrentEntry.getHigh(),
                dataSet.decimalDigits);
        String lowString = Utils2.formatValue((double) prevCurrentEntry.getLow(),
                dataSet.decimalDigits);

        // The change percent is measured against the previous bar, or against the same bar at
        // index 0. A missing entry becomes a zero entry, so the formatter then gets a reference
        // close of 0.
        CandleEntry upperEntry;

        if (candleIndex > 0) {
            upperEntry = dataSet.getEntryForXIndex(candleIndex - 1);
        } else {
            upperEntry = dataSet.getEntryForXIndex(candleIndex);
        }

        if(upperEntry == null){
            upperEntry = new CandleEntry(candleIndex, 0, 0, 0, 0, 0, 1);
        }

        String changePercent = Utils2.formatChangePercent(prevCurrentEntry.getClose(), upperEntry.getClose());


        // The box goes on the side away from the highlighted bar. For example, with visible
        // indices 100 to 160 the midpoint is 130, so bar 120 puts the box at the right, inset by
        // maxValueTextWidth.
        if (candleIndex < (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2) {
            // select right
            endX = chart.getContentRect().right - maxValueTextWidth;
            startX = endX - infoBoxWidth;
        } else {
            // select left
            startX = chart.getContentRect().left + maxValueTextWidth;
            endX = startX + infoBoxWidth;
        }

        // The box starts 18dp below the content top and is panelHeight tall, so drawData must have
        // refreshed panelHeight first.
        startY = chart.getContentRect().top + Utils2.dpToPx(18);
        endY = startY + heightInfoBox;

        infoBoxRect.set(startX, startY, endX, endY);

        float lineSpacingHeight = lineSpacing;

        c.drawRoundRect(infoBoxRect, cornerRadius, cornerRadius, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(chart.getCandleData().getDataSet().infoLabelColor);

        // Row n's baseline is startY + n × (textHeight + lineSpacing). For example, with 20, 14
        // and startY 56, row 1 is at 90 and row 6 at 260. Only the first row uses the label
        // colour.
        c.drawText("时间", startX + horizontalPadding, textHeight + lineSpacingHeight + startY, textPaint);
        textPaint.setColor(chart.getCandleData().getDataSet().infoValueColor);
        c.drawText("开盘", startX + horizontalPadding, textHeight * 2 + 2 * lineSpacingHeight + startY, textPaint);
        c.drawText("收盘", startX + horizontalPadding, textHeight * 3 + 3 * lineSpacingHeight + startY, textPaint);
        c.drawText("最高", startX + horizontalPadding, textHeight * 4 + 4 * lineSpacingHeight + startY, textPaint);
        c.drawText("最低", startX + horizontalPadding, textHeight * 5 + 5 * lineSpacingHeight + startY, textPaint);
        c.drawText("涨跌幅", startX + horizontalPadding, textHeight * 6 + 6 * lineSpacingHeight + startY, textPaint);
        if (containsVolumeInfo) {
            c.drawText("成交量", startX + horizontalPadding, textHeight * 7 + 7 * lineSpacingHeight + startY, textPaint);
            c.drawText("成交额", startX + horizontalPadding, textHeight * 8 + 8 * lineSpacingHeight + startY, textPaint);
        }

        // draw the information
        // right side
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(chart.getCandleData().getDataSet().infoLabelColor);
        c.drawText(rightLabel, endX - verticalPadding, textHeight + lineSpacingHeight + startY, textPaint);

        // The reference close is the second entry's close, 0 when that entry is null, and the
        // shown entry's own open at index 0.
        float currentYClose = 0f;
        if(currentEntry != null){
            currentYClose = currentEntry.getClose();
        }

        if(candleIndex == 0){
            currentYClose = prevCurrentEntry.getOpen();
        }


        // Each getChangePaint call recolours the shared textPaint, so each value is drawn before
        // the next call changes it.
        c.drawText(openString, endX - verticalPadding, textHeight * 2 + 2 * lineSpacingHeight + startY,
                getChangePaint(prevCurrentEntry.getOpen(), currentYClose));
        c.drawText(closeString, endX - verticalPadding, textHeight * 3 + 3 * lineSpacingHeight + startY,
                getChangePaint(prevCurrentEntry.getClose(), currentYClose));
        c.drawText(highString, endX - verticalPadding, textHeight * 4 + 4 * lineSpacingHeight + startY,
                getChangePaint(prevCurrentEntry.getHigh(), currentYClose));
        c.drawText(lowString, endX - verticalPadding, textHeight * 5 + 5 * lineSpacingHeight + startY,
                getChangePaint(prevCurrentEntry.getLow(), currentYClose));

        // The exact text "0.00%" is drawn in the neutral colour; any other text is coloured by
        // comparing this close with the previous bar's close.
        if(TextUtils.equals("0.00%", changePercent)){
            textPaint.setColor(chart.getCandleData().getDataSet().getStrokeAlpha());
            c.drawText(changePercent, endX - verticalPadding, textHeight * 6 + 6 * lineSpacingHeight + startY,
                    textPaint);
        } else {
            c.drawText(changePercent, endX - verticalPadding, textHeight * 6 + 6 * lineSpacingHeight + startY,
                    getChangePaint(prevCurrentEntry.getClose(), upperEntry.getClose()));
        }

        if (containsVolumeInfo) {
            // The colour is reset because the getChangePaint calls left textPaint in a change
            // colour.
            textPaint.setColor(chart.getCandleData().getDataSet().infoValueColor);
            c.drawText(stockVolume, endX - verticalPadding, textHeight * 7 + 7 * lineSpacingHeight + startY,
                    textPaint);
            c.drawText(stockAmount, endX - verticalPadding, textHeight * 8 + 8 * lineSpacingHeight + startY,
                    textPaint);
        }
    }

    /**
     * 画信息框 画笔
     * @param openP 开始点
     * @param closeP 结束点
     * @return 画笔
     */
    public Paint getChangePaint(float openP, float closeP) {

        // A positive difference uses the fill colour, a negative one the fill-alpha colour, and
        // zero the stroke-alpha colour. For example, 10.5 against 10.2 uses the fill colour. The
        // returned paint is the shared textPaint.
        float diff = openP - closeP;

        if (diff > 0f) {
            textPaint.setColor(chart.getCandleData().getDataSet().getFillColor());
        } else if (diff < 0f) {
            textPaint.setColor(chart.getCandleData().getDataSet().getFillAlpha());
        } else {
            textPaint.setColor(chart.getCandleData().getDataSet().getStrokeAlpha());
        }

        return textPaint;
    }

    private void drawAxisLabel(float[] pts, Canvas c, int x, float y, boolean forward) {
        paint.setTextSize(Utils2.dpToPx(8));

        // The tag side depends on the bar's position relative to the midpoint of the visible index
        // range; every shown caller passes forward as true, so bars past the midpoint get the tag
        // at the left edge.
        final int xIndex = (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2;

        CandleDataSet dataSet = chart.getCandleData().getDataSet();

        Paint.FontMetrics fm = paint.getFontMetrics();
        int fontTagHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        float paddingH = Utils2.dpToPx(2);

        boolean draw = forward ? x > xIndex : x < xIndex;

        float[] refreshPts = new float[]{
                0f, pts[5]
        };

        // Dividing by barSpace undoes the scaling drawSubHighlight applied before the inverse
        // transform. For example, 460 at 0.92 becomes 500. Only draw order 203 shows this
        // converted value; other orders show y.
        refreshPts[1] = refreshPts[1] / chart.getCandleData().getDataSet().barSpace;

        MatrixHelper no_trans = chart.getTransformer(dataSet.getAxisDependency());
        no_trans.fromPixels(refreshPts);

        String axisVal = Utils2.formatValue(chart.getCandleData().getDataSet().getDrawOrder() == 203 ? refreshPts[1] : y,
                chart.getCandleData().getDataSet().decimalDigits);

        float mTextWidth = paint.measureText(axisVal);

        if (draw) {
            paint.setColor(chart.getCandleData().getDataSet().getLabelBackgroundColor());
            paint.setStyle(Paint.Style.FILL);
            c.drawRect(chart.getContentRect().left, pts[5] - fontTagHeight * 0.5f - paddingH, chart.getContentRect().left + paddingH * 2f + mTextWidth,
                    pts[5] + fontTagHeight * 0.5f + paddingH, paint);

            paint.setColor(chart.getCandleData().getDataSet().valueTextSize);
            c.drawText(axisVal, chart.getContentRect().left + paddingH, pts[5] + fontTagHeight * 0.5f, paint);
        } else {
            paint.setColor(chart.getCandleData().getDataSet().getLabelBackgroundColor());
            paint.setStyle(Paint.Style.FILL);
            // The right-edge tag switches the shared paint to right alignment and restores left
            // alignment after drawing.
            paint.setTextAlign(Paint.Align.RIGHT);
            c.drawRect(chart.getContentRect().right - paddingH * 2f - mTextWidth,
                    pts[5] - fontTagHeight * 0.5f - paddingH, chart.getContentRect().right,
                    pts[5] + fontTagHeight * 0.5f + paddingH, paint);

            paint.setColor(chart.getCandleData().getDataSet().valueTextSize);
            c.drawText(axisVal, chart.getContentRect().right - paddingH, pts[5] + fontTagHeight * 0.5f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /**
     * 画日期标志
     * @param pts 点
     * @param c c
     * @param xIndex 索引
     */
    private void drawDateLabel(float[] pts, Canvas c, int xIndex) {


        paint.setTextSize(Utils2.dpToPx(8));

        Paint.FontMetrics fm = paint.getFontMetrics();
        int fontTagHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        float paddingH = Utils2.dpToPx(2);

        String dayLabel = chart.getCandleData().getEntries().get(xIndex).label;

        float mTextWidth =  paint.measureText(dayLabel );
        // The date tag is centred on the vertical line's x and then kept inside the content rect.
        // For example, x 10, width 40 and 4px padding give -14, which is clamped to the left edge,
        // making the right end 48.
        float lowPoint = pts[0] - mTextWidth / 2f - paddingH;

        if (lowPoint <= chart.getContentRect().left) {
            lowPoint = chart.getContentRect().left;
        }

        float highPoint = lowPoint + mTextWidth + paddingH * 2f;

        // If the tag overflows at the right, it is shifted so its right end sits on the content
        // right edge.
        if (highPoint >= chart.getContentRect().right) {
            highPoint = chart.getContentRect().right;
            lowPoint = chart.getContentRect().right - mTextWidth - paddingH * 2f;
        }

        paint.setColor(chart.getCandleData().getDataSet().getLabelBackgroundColor());
        // The tag sits on the bottom of the band, the content bottom scaled by barSpace, and is
        // one tag height plus two paddings tall.
        float bottomPoint = chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace;
        c.drawRect(lowPoint, bottomPoint - (fontTagHeight + paddingH * 2f),
                highPoint, bottomPoint,  paint);

        paint.setColor(chart.getCandleData().getDataSet().valueTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        c.drawText(dayLabel,
                lowPoint + paddingH,
                bottomPoint - paddingH, paint);
    }

    @Override
    protected void drawHighlightLines(Canvas c, float[] pts, boolean drawHorizontal, boolean drawVertical) {

        // The vertical segment uses pts[0..3] and the horizontal segment pts[4..7]; a
        // Float.MAX_VALUE y at either end suppresses only the horizontal one.
        if (drawVertical) {
            drawDashedLine(c, pts[0], pts[1], pts[2], pts[3], highlightPaint);
        }

        if (drawHorizontal) {
            if (pts[5] != Float.MAX_VALUE && pts[7] != Float.MAX_VALUE) {
                drawDashedLine(c, pts[4], pts[5], pts[6], pts[7], highlightPaint);
            }
        }
    }

    /**
     * Created in initPaints; the info box and getChangePaint both draw with it.
     */
    private Paint textPaint;

    /**
     * 画水印
     * @param c c
     * @param label 标签
     */
    @Override
    public void drawMarkerIcon(Canvas c, ValueLabel label) {
        // A null label draws nothing and leaves markerFree unchanged.
        if (label != null) {

            // The left edge is label.value + width / 2 - (48dp + markerSize). For example, at
            // density 2 with width 1000 and right 1000, iconLeft is 156 and the offset is 344.
            float iconLeft = Utils2.dpToPx(48) + markerSize;
            float totalLeft = chart.getContentRect().width() / 2f - iconLeft;
            float curLeft = label.value + totalLeft;

            // An x left of right - iconLeft is pinned there and markerFree becomes false. For
            // example, label.value 300 gives 644 and is pinned to 844; label.value 600 gives 944,
            // which stays, and markerFree becomes true.
            if(curLeft < chart.getContentRect().right - iconLeft) {
                curLeft = chart.getContentRect().right - iconLeft;
                viewPortHandler.markerFree = false;
            }
            else {
                viewPortHandler.markerFree = true;
            }

            // The icon is centred vertically in the band: (bottom × barSpace - markerSize) / 2.
            float curTop = chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace;
            curTop = (curTop - markerSize) / 2f;

            if(bitmapBounds == null) {
                bitmapBounds = new Rect(0,0,0,0);
            }
            // Coordinates are truncated to ints, and the same bounds become the touch listener's
            // refresh rect, even when no bitmap is drawn.
            bitmapBounds.set((int) curLeft, (int) curTop, (int) (curLeft + markerSize), (int) (curTop + markerSize));
            ((ChartTouchListener)((BarLineChartBase)chart).getmChartTouchListener()).refreshRect.set(bitmapBounds);
            if(((BarLineChartBase)chart).bitmap != null) {
                c.drawBitmap(((BarLineChartBase)chart).bitmap, null, bitmapBounds, null);
            }
        }
    }

    /**
     * 画水印文本
     * @param c c
     * @param label 标签
     */
    @Override
    public void drawMarkerText(Canvas c, ValueLabel label) {
        if (label != null) {

            paint.setColor(chart.getCandleData().getDataSet().markerTextColor);
            paint.setTextSize(Utils2.dpToPx(12));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);

            Paint.FontMetrics fm = paint.getFontMetrics();
            int fontTagHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);

            // The horizontal text width is used as the length of the vertical column, centring it
            // in the band; the column is shifted 4dp left of label.value.
            float verticalTextWidth = paint.measureText(label.label);
            float startX = label.value - Utils2.dpToPx(4);
            float startY = chart.getContentRect().bottom * chart.getCandleData().getDataSet().barSpace;

            float ellipsizeY = (startY - verticalTextWidth) / 2f;

            // The shared paint is left centre-aligned by this call, so alignment is reset to LEFT
            // right after.
            drawVerticalText(c, label.label, startX, ellipsizeY, fontTagHeight, paint);

            // 置原
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /**
     * 画竖向文本
     * @param c c
     * @param text 文本
     * @param x x
     * @param y y
     * @param fontTagHeight 大小
     * @param paint 画笔
     */
    void drawVerticalText(Canvas c, String text, float x, float y, float fontTagHeight, Paint paint) {
        // The baseline advances before each character, so the first one sits step + 4dp below y.
        // For example, y 100, step 10 and 8px padding give baselines at 118, 136 and so on.
        float step = fontTagHeight;
        float paddingV = Utils2.dpToPx(4);
        for (int i = 0; i < text.length(); i++) {
            String oneWord = text.substring(i, i + 1);
            y += step + paddingV;
            // An ellipsis character is rotated 90 degrees about its own baseline point to follow
            // the column, and the rotation is undone at once so later characters are upright.
            if (oneWord.equals("…")) {
                c.rotate(90, x, y);
                c.drawText(oneWord, x, y, paint);
                c.rotate(-90, x, y);
            } else {
                c.drawText(oneWord, x, y, paint);
            }
        }
    }


    @Override
    public void drawForeground(Canvas c) {


        // Extra layers are drawn in aux, main, sub order; the sub layer only in candle mode with
        // draw order 202.
        if (auxRenderer != null) {
            auxRenderer.drawExtraLayers(c);
        }

        if (mainRenderer != null) {
            mainRenderer.drawExtraLayers(c);
        }

        if (subRenderer != null && viewPortHandler.isLineOnly() == false &&  chart.getCandleData().getDataSet().getDrawOrder() == 202) {
            subRenderer.drawExtraLayers(c);
        }
    }

    /**
     * 量
     * @param volume v
     * @return 量
     */
    private String formatVolume(float volume) {

        // The thresholds are strict, so exactly 100000000 takes the 10000 branch and gives
        // 10000.00万. For example, 123456789 gives 1.23亿, 25000 gives 2.50万, and 9999.9 is
        // truncated to 9999.
        if (volume > 100000000) {
            return formatDecimal(volume / 100000000) + "亿";
        } else if (volume > 10000) {
            return formatDecimal(volume / 10000) + "万";
        } else {
            return (int) volume + "";
        }
    }

    /**
     * @param d 数值
     * @return 保留两位小数的文本
     */
    private String formatDecimal(float d) {
        // The float is widened to a double, and its exact binary value decides rounding at two
        // places. For example, 1.005f is stored as about 1.0049999952 and gives 1.00; with a scale
        // of 2 the text always has two decimals.
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP) + "";
    }

}
