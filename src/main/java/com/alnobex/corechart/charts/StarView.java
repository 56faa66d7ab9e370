/*
 * Draws small two-circle markers along a fixed line near the bottom of a chart, one for each entry
 * whose type is negative. Each entry's timestamp is mapped to a pixel x through the chart's
 * left-axis transformer, and the negated type picks the marker color.
 */
package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.utils.ChartGroup;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Utils2;

import java.util.ArrayList;

/**
 * 在图表底部绘制日历标记点
 */

public class StarView extends View {

    public boolean visible = true;

    protected BarLineChartBase chart;

    private ArrayList<ChartGroup> lights;

    public StarView(Context context, BarLineChartBase chart) {
        super(context);
        this.chart = chart;
        outerRadius = Utils2.convertDpToPixel(3.5f);
        innerRadius = Utils2.convertDpToPixel(2f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(Utils2.convertDpToPixel(14f));
    }

    public void setCalendarLights(ArrayList<ChartGroup> lights) {
        this.lights = lights;
    }

    public void hide() {
        visible = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLights(canvas);
    }

    public void drawLights(Canvas canvas) {
        if (lights == null | !visible) return;
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        // Holds interleaved x,y pairs for toPixels; only x is filled, and y stays 0 and is not
        // read, because every marker is drawn at 73% of the content rectangle's bottom.
        float[] touchPoints = new float[lights.size() * 2];
        for (int i = 0; i < lights.size(); ++i)
            touchPoints[i * 2] = lights.get(i).timestamp;
        trans.toPixels(touchPoints);
        for (int i = 0; i < lights.size(); ++i) {
            ChartGroup light = lights.get(i);
            // Entries with type zero or above get no marker.
            if (light.type < 0) {
                drawMarker(canvas, getColorForLevel(-light.type), touchPoints[i * 2], chart.getContentRect().bottom * 0.73f, outerRadius, innerRadius, paint);
            }
        }
    }

    /**
     * Levels 3, 4 and 5 each have their own color; any other level falls back to a default.
     */
    int getColorForLevel(int level) {
        switch (level) {
            case 3:
                return Color.rgb(71, 176, 24);
            case 4:
                return Color.rgb(254, 173, 46);
            case 5:
                return Color.rgb(243, 83, 46);
            default:
                return Color.rgb(63, 151, 227);
        }
    }

    private void drawMarker(Canvas canvas, int color, float touchX, float touchY, float outerRadius, float innerRadius, Paint paint) {
        int mAlpha = 76; //30% alpha
        // The outer circle uses alpha 76 of 255, about 30%; the inner circle then uses the full
        // given color on the same paint.
        paint.setColor(Color.argb(mAlpha, Color.red(color), Color.green(color), Color.blue(color)));
        paint.setStyle(Paint.Style.FILL);

        canvas.drawCircle(touchX, touchY, outerRadius, paint);
        paint.setColor(color);


        canvas.drawCircle(touchX, touchY, innerRadius, paint);
    }

    private float outerRadius;
    private float innerRadius;

    Paint paint;
}
