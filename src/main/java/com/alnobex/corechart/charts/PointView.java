/*
 * Draws a two-circle highlight at one chart point. The point is stored in chart values, mapped to
 * pixels through the chart's left-axis transformer at draw time, and painted as a fading outer
 * circle around a solid inner dot. The chart must be set through setmChart before a point is
 * drawn, and -1 in touchX marks that no point is shown.
 */
package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Utils2;

/**
 * 在图表上绘制选中点的标记
 */

public class PointView extends View {

    protected BarLineChartBase chart;

    public void setmChart(BarLineChartBase barLineChartBase) {
        this.chart = barLineChartBase;
    }

    private float outerRadius;
    private float innerRadius;
    Paint paint;
    private float touchX = -1;
    private float touchY = -1;

    public float scale;
    public int color;

    public boolean visible = true;

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void hide() {
        touchY = -1;
        touchX = -1;
        visible = false;
        postInvalidate();
    }

    private void initPaint() {
        Utils2.init(getContext());
        outerRadius = Utils2.convertDpToPixel(7.5f);
        innerRadius = Utils2.convertDpToPixel(3f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(Utils2.convertDpToPixel(14f));
    }

    /**
     * Only stores the values; the view is not invalidated here, so a redraw must be requested
     * separately.
     */
    public void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHighlight(canvas);
    }

    public void drawHighlight(Canvas canvas) {
        // A point whose x value is exactly -1 is treated as absent.
        if (touchX == -1 || !visible) return;
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        float[] touchPoints = new float[]{touchX, touchY};
        trans.toPixels(touchPoints);
        // A scale factor of exactly 0.95 is rewritten on the chart's axis to 0.92 before it scales
        // the pixel y.
        if (chart.axisLeft.scaleFactor == 0.95f) chart.axisLeft.scaleFactor = 0.92f;
        // The outer radius grows from half size at scale 0 to full size at scale 1.
        drawMarker(canvas, color, touchPoints[0], touchPoints[1] * chart.axisLeft.scaleFactor, outerRadius * (scale / 2 + 0.5f), innerRadius, paint);
    }

    private void drawMarker(Canvas canvas, int color, float touchX, float touchY, float outerRadius, float innerRadius, Paint paint) {
        int mAlpha = 76; //30% alpha
        paint.setColor(Color.argb(mAlpha, Color.red(color), Color.green(color), Color.blue(color)));
        paint.setStyle(Paint.Style.FILL);

        // Replaces the 30% alpha set above: scale 0 gives an opaque outer circle and scale 1 a
        // fully transparent one, so the circle fades as it grows.
        mAlpha = (int) (255 * (1 - scale));
        paint.setAlpha(mAlpha);
        canvas.drawCircle(touchX, touchY, outerRadius, paint);
        paint.setColor(color);
        paint.setAlpha(255);

        canvas.drawCircle(touchX, touchY, innerRadius, paint);
    }
}
