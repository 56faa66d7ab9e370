package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Base of the renderers a candle renderer draws with: the main (price overlay), aux (time-share
 * line) and sub (indicator pane) layers. The type is the indicator or chart type it was created
 * for; paint, transformer and the visible range are handed on by the candle renderer.
 */
public abstract class ChartRenderer extends ChartDataRenderer {

    /** indicator or chart type this renderer was created for */
    protected int type;

    /** paint for legends and values */
    protected Paint textPaint;

    /** paint for indicator lines */
    protected Paint linePaint;

    /** left padding of the legend and the gap between its items, in pixels */
    protected float labelOffset;
    protected float labelSpacing;

    public ChartRenderer(AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(animationPhase, viewPortHandler);
        this.type = type;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils2.dpToPx(10f));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils2.dpToPx(1f));
        linePaint.setColor(Color.rgb(255, 187, 115));

        labelOffset = Utils2.dpToPx(5f);
        labelSpacing = Utils2.dpToPx(8f);
    }

    public int getType() {
        return type;
    }

    /**
     * Draws a line in the given colour with the data set's line width, dashed 3 dp on and 3 dp
     * off when asked.
     */
    public static void drawLine(Canvas c, int color, float x1, float y1, float x2, float y2,
                                CandleDataSet dataSet, boolean dashed) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        p.setStrokeWidth(dataSet != null && dataSet.getLineWidth() > 0 ? dataSet.getLineWidth() : 1f);
        if (dashed) {
            float dash = Utils2.dpToPx(3f);
            p.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        }
        android.graphics.Path path = new android.graphics.Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        c.drawPath(path, p);
    }
}
