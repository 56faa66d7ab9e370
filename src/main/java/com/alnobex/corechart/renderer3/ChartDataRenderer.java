package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.interfaces.AxisScale;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ValueLabel;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Base of the renderers that draw a chart's data: the paints, the animation phase, the
 * transformer and the visible range of x indexes, set before every frame.
 */
public abstract class ChartDataRenderer extends BaseRenderer {

    protected AnimationPhase animationPhase;

    /** paint for the data (candles, bars, lines) */
    protected Paint paint;

    /** paint for the highlight lines */
    protected Paint highlightPaint;

    /** transformer of the chart the data is drawn with; may be set by the parent renderer */
    protected MatrixHelper transformer;

    /** first and last x index to draw */
    public int lowestXIndex = 0;
    public int highestXIndex = 0;

    public ChartDataRenderer(AnimationPhase animationPhase, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        this.animationPhase = animationPhase;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(2f);
        highlightPaint.setColor(Color.rgb(255, 187, 115));
    }

    /** sizes the buffers for the data set */
    public abstract void initBuffers();

    public abstract void drawData(Canvas c);

    /** draws the highlight of the given x indexes */
    public abstract void drawHighlighted(Canvas c, Sample[] indices);

    /** draws lines behind the data (levels, pane grid) */
    public abstract void drawGridLines(Canvas c);

    /** draws what shows while nothing is highlighted (legends with the latest values) */
    public abstract void drawExtraLayers(Canvas c);

    /**
     * Takes the visible x range of the chart for the next frame; one index more on the left so a
     * partly visible first entry is drawn too.
     */
    public void prepareAxis(AxisScale scale, int labelCount) {
        applyGranularity(scale, labelCount);
        lowestXIndex = Math.max(minIndex - 1, 0);
        highestXIndex = maxIndex;
    }

    /**
     * Draws the highlight of the index chosen by a tap; nothing when none is chosen.
     */
    public void drawMainHighlight(Canvas c, Sample[] indices) {
        if (indices == null || indices.length == 0)
            return;
        drawHighlighted(c, indices);
    }

    /**
     * Drawn last while nothing is highlighted.
     */
    public void drawForeground(Canvas c) {
        drawExtraLayers(c);
    }

    /**
     * Draws the drag hint: its text at the hint's x, centred in the content height.
     */
    public void drawMarkerIcon(Canvas c, ValueLabel label) {
        drawMarkerText(c, label);
    }

    /**
     * Draws a hint text (load hint) at its x, centred in the content height.
     */
    public void drawMarkerText(Canvas c, ValueLabel label) {
        if (label == null || label.label == null)
            return;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(Utils2.dpToPx(12f));
        p.setColor(Color.GRAY);
        p.setTextAlign(Paint.Align.CENTER);
        float x = viewPortHandler.contentLeft() + label.value / 2f;
        float y = viewPortHandler.contentTop() + viewPortHandler.contentHeight() / 2f;
        c.drawText(label.label, x, y, p);
    }

    /**
     * Draws the vertical (pts 0-3) and horizontal (pts 4-7) highlight lines.
     */
    protected void drawHighlightLines(Canvas c, float[] pts, boolean drawHorizontal, boolean drawVertical) {
        if (drawVertical) {
            c.drawLine(pts[0], pts[1], pts[2], pts[3], highlightPaint);
        }
        if (drawHorizontal) {
            c.drawLine(pts[4], pts[5], pts[6], pts[7], highlightPaint);
        }
    }

    /**
     * Draws a dashed line, 2 dp on and 2 dp off, with the given paint; the paint's path effect is
     * restored afterwards.
     */
    protected void drawDashedLine(Canvas c, float x, float y, float x2, float y2, Paint p) {
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x2, y2);
        float dash = Utils2.dpToPx(2f);
        android.graphics.PathEffect old = p.getPathEffect();
        Paint.Style oldStyle = p.getStyle();
        p.setStyle(Paint.Style.STROKE);
        p.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        c.drawPath(path, p);
        p.setPathEffect(old);
        p.setStyle(oldStyle);
    }
}
