/*
 * Overlay for a LineChart that draws, for each visible data set, a dashed horizontal line from the
 * left edge of the chart's content area to the set's first point. setLineChart must be called
 * first: it stores the chart, captures its data sets once and sets up the dashed stroke paint.
 * onChartUpdated requests a redraw. onDraw passes each visible set of the chart's current data to
 * drawDataSet, which sets the stroke width and calls drawDashLine.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Description: 添加绘制左侧虚线的view
 */

public class LeftDashView extends View implements com.github.mikephil.charting.components.ChartOverlay {

    /**
     * 行情的linechart
     */
    private LineChart lineChart;

    /**
     * linechart的数据源
     */
    private com.github.mikephil.charting.data.LineData data;

    /**
     * linechart的数据列
     */
    private List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets;

    /**
     * 虚线画笔
     */
    private Paint dashPaint = new Paint();

    /**
     * 起点坐标数组
     */
    private float[] point = new float[2];

    /**
     * 绘制虚线的路径
     */
    private Path path = new Path();

    public LeftDashView(Context context) {
        super(context);
    }

    public LeftDashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftDashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLineChart(LineChart lineChart) {
        this.lineChart= lineChart;
        // dataSets is read once here and later serves only as a non-empty check; onDraw iterates
        // the chart's current data sets.
        this.data = lineChart.getLineData();
        if (data != null) {
            dataSets = data.getDataSets();
        }
        // Dashes 5 px on and 5 px off with phase 1; STROKE style makes the path draw as a line
        // instead of a filled shape.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5f, 5f}, 1));
        dashPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onChartUpdated() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setLineChart has been called with a chart that already held data.
        if (dataSets!=null && dataSets.size()>0){
            for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet set : lineChart.getLineData().getDataSets()) {
                if (set.isVisible())
                    drawDataSet(canvas, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet) {

        // A set with no entries gets no line.
        if (dataSet.getEntryCount() < 1)
            return;
        // The dash stroke width follows the set's own line width.
        dashPaint.setStrokeWidth(dataSet.getLineWidth());

        // 所有模式都绘制虚线
        switch (dataSet.getMode()) {
            // Every mode reaches drawDashLine, so the mode does not change the output.
            case LINEAR:
            case STEPPED:
            default:
                drawDashLine(c,dataSet);
                break;
        }
    }

    /**
     * Only a horizontal dashed line is drawn, from contentLeft() of the viewport to the chosen
     * entry at that entry's height. Nothing is drawn if no entry is found.
     */
    protected void drawDashLine(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet) {
        com.github.mikephil.charting.utils.Transformer trans = lineChart.getTransformer(dataSet.getAxisDependency());

        Entry e;
        // The entry at the set's minimum x is its first point.
        e = dataSet.getEntryForXValue(dataSet.getXMin(), 1f);

        // The color is set before the null check, which is harmless because the paint is only used
        // after it.
        dashPaint.setColor(dataSet.getColor());
        if (e == null)
            return;
        point[0] = e.getX(); // x
        point[1] = e.getY(); // y

        // Converts the value pair to pixel coordinates in place, using the set's axis.
        trans.pointValuesToPixel(point);
        float end = lineChart.getViewPortHandler().contentLeft();

        path.reset();
        path.moveTo(end, point[1]); //moveTo方法,设置绘制起点
        path.lineTo(point[0], point[1]);
        canvas.drawPath(path, dashPaint);
    }
}
