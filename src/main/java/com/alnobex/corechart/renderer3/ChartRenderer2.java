/*
 * Base for chart renderers: the constructor stores the animation phase source and builds four
 * anti-aliased paints, which subclasses use in their prepare and draw passes. The paints are a
 * fill paint, a 2px stroke paint, a 9dp gray centred label paint and a 2px line paint. An optional
 * HighlightListener, set through setListener, lets callers restyle tooltip rows and receive
 * selection callbacks. drawColoredLine changes linePaint in place, so every later user of
 * linePaint sees the color and width it left behind.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ValueLabel;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Renderer class that is responsible for rendering the series data,
 * the highlight and the axis labels on a chart.
 */

public abstract class ChartRenderer2 extends BaseRenderer {

    /**
     * Animation progress source; subclasses read phaseX and phaseY from it when filling their
     * point buffers.
     */
    protected AnimationPhase dataProvider;

    /**
     * 描边画笔
     */
    protected Paint strokePaint;

    /**
     * 画数据线
     */
    protected Paint fillPaint;

    /**
     * 文字画笔
     */
    protected Paint labelPaint;

    /**
     * 绘制辅助线
     */
    protected Paint linePaint;

    /**
     * 高亮时的样式和选中回调
     */
    protected HighlightListener listener;

    /**
     * The paints are built once and shared; subclasses restyle them during drawing, so a setting
     * left by one draw call carries into the next unless it is set again.
     */
    public ChartRenderer2(AnimationPhase dataProvider, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        this.dataProvider = dataProvider;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.rgb(63, 63, 63));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(Utils2.dpToPx(9f));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setColor(Color.rgb(255, 187, 115));
    }

    /**
     * Sets the listener for highlight styling and selection.
     */
    public void setListener(HighlightListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化渲染器的时候调用,主要做成员对象的内存分配。
     */
    public abstract void prepare();

    /**
     * 渲染数据.
     */
    public abstract void drawData(Canvas c);

    /**
     * 画高亮线和标记
     */
    public abstract void drawHighlight(Canvas c, Sample[] indices);

    /**
     * 画轴的刻度label.
     */
    public abstract void drawAxisLabels(Canvas canvas, ValueLabel yAxisInfo);

    /**
     * 画背景网格.
     */
    public abstract void drawGrid(Canvas c);

    /**
     * 画Y轴刻度
     */
    public abstract void drawYLabels(Canvas canvas);

    /**
     * 画XY轴的刻度线
     */
    public abstract void drawAxisLines(Canvas c, ValueLabel yAxisInfo);

    /**
     * 绘制其它扩展内容.
     */
    public abstract void drawExtras(Canvas c);


    /**
     * Overwrites linePaint's color and stroke width in place, so any later drawing with linePaint
     * keeps these values until they are set again.
     */
    public void drawColoredLine(Canvas canvas, int color, float startX, float startY, float endX, float endY, float stroke) {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(stroke);
        canvas.drawLine(startX, startY, endX, endY, linePaint);
    }

    /**
     * 提供样式个性化和文字内容个性化的接口.
     */
    public interface HighlightListener {

        /**
         * Called before each tooltip row's label is drawn, with the highlighted data index and the
         * row number; it may restyle the paint it receives.
         */
        void onPrepareLabel(int currentIndex, int i, Paint labelPaint);

        void onEntrySelected(GCommonEntry e, boolean isClicked, int lineIndex);

        /**
         * Receives the first data set's entries and the highlighted index after a highlight has
         * been drawn.
         */
        void onValuesSelected(List<GCommonEntry> entries, int index);

        /**
         * Like onPrepareLabel, but called before the same row's value text is drawn.
         */
        void onPrepareValue(int currentIndex, int i, Paint labelPaint);
    }
}
