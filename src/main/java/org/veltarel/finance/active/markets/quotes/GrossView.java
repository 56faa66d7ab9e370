/*
 * Overlay drawn on top of a LineChart that adds guides for each visible data set. It draws a
 * dashed horizontal line from the left edge of the content area to the set's first point, and a
 * colored price label at the right edge for its last point, joined to that point by a solid line.
 * setLineChart must be called before drawing: it stores the chart, captures its current data sets
 * and configures the three paints. onChartUpdated only requests a redraw. onDraw passes the
 * chart's current sets through drawDataSet to drawDataSetGuides, which turns entry values into
 * pixels with the chart's transformer.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.util.RequestSigner;

/**
 * Description: 添加绘制左侧虚线的view
 */

public class GrossView extends View implements com.github.mikephil.charting.components.ChartOverlay {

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
     * Reusable [x, y] buffers that hold chart values and are converted to pixels in place by the
     * transformer.
     */
    private float [] startPoint=new float[2];
    private float [] endPoint=new float[2];

    /**
     * 绘制虚线的路径
     */
    private Path path = new Path();

    /**
     * Paint for the price label text.
     */
    private Paint textPaint=new Paint();

    /**
     * Paint for the label background and for the line joining it to the last point.
     */
    private Paint linePaint=new Paint();

    public GrossView(Context context) {
        super(context);
    }

    public GrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLineChart(LineChart lineChart) {
        this.lineChart = lineChart;
        // dataSets is captured only here; onDraw uses it just as a non-empty check and iterates
        // the chart's current data instead.
        this.data = lineChart.getLineData();
        if (data != null) {
            dataSets = data.getDataSets();
        }
        // Dashes 5 px on and 5 px off with phase 1; STROKE style makes the path draw as an outline
        // rather than a fill.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5f, 5f}, 1));
        dashPaint.setStyle(Paint.Style.STROKE);

        textPaint.setAntiAlias(true);
        // Label text is 8 dp converted to pixels.
        textPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(8f));
        textPaint.setTextAlign(Paint.Align.LEFT);
        linePaint.setAntiAlias(true);
    }

    @Override
    public void onChartUpdated() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Because of this check, nothing is drawn until setLineChart has been called with a chart
        // that already held data.
        if (dataSets!=null && dataSets.size()>0){
            for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet set : lineChart.getLineData().getDataSets()) {
                if (set.isVisible())
                    drawDataSet(canvas, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet) {

        if (dataSet.getEntryCount() < 1)
            return;
        // The dash stroke width follows the set's line width.
        dashPaint.setStrokeWidth(dataSet.getLineWidth());

        // 所有模式都绘制辅助线
        switch (dataSet.getMode()) {
            // Every mode reaches the same call, so the mode does not change what is drawn.
            case LINEAR:
            case STEPPED:
            default:
                drawDataSetGuides(c,dataSet);
                break;
        }
    }

    protected void drawDataSetGuides(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet) {
        com.github.mikephil.charting.utils.Transformer trans = lineChart.getTransformer(dataSet.getAxisDependency());

        Entry e;
        // The entry at the set's minimum x is its first point.
        e = dataSet.getEntryForXValue(dataSet.getXMin(), 1f);

        dashPaint.setColor(dataSet.getColor());
        if (e == null)
            return;
        //起点的数据点,要转成是相应象素点的值
        startPoint[0] = e.getX(); // x
        startPoint[1] = e.getY(); // y
        trans.pointValuesToPixel(startPoint);
        // contentLeft is the pixel x of the left edge of the chart's content area.
        float end = lineChart.getViewPortHandler().contentLeft();//当前可以显示展开一页的x轴的最左面的值
        path.reset();
        // The dashed path runs horizontally at the first point's pixel y, from the content's left
        // edge to the point.
        path.moveTo(end, startPoint[1]); //moveTo方法,设置绘制起点
        path.lineTo(startPoint[0], startPoint[1]);
        canvas.drawPath(path, dashPaint);


        // The entry at the maximum x is the last point, which the label is attached to.
        Entry endEntry = dataSet.getEntryForXValue(dataSet.getXMax(), 1f);
        if (endEntry == null)
            return;
        //最后一个点的数据点,要转成是相应象素点的值
        endPoint[0] = endEntry.getX(); // x
        endPoint[1] = endEntry.getY(); // y
        trans.pointValuesToPixel(endPoint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float padding = com.github.mikephil.charting.utils.Utils.convertDpToPixel(2f);
        // Half the text height, truncated to whole pixels: descent - top = 11.3 gives ceil 12,
        // plus 2 is 14, halved is 7.
        float rectHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);

        float mKLineBgWidth = padding * 2;
        // The box height is that half height plus padding above and below; at 2 px per dp, padding
        // is 4 px, so 7 + 8 = 15.
        rectHeight += mKLineBgWidth;

        // The entry's data object is cast to TimePointModule, and its c field supplies the label
        // text.
        TimePointModule bean = (TimePointModule) endEntry.getData();

        String show_text = bean.c;
        int dot_num=dataSet.getDigits();
        // A digit count of -1 leaves c as it is; otherwise c is parsed and formatted to that many
        // decimals.
        if (dot_num != -1)// 保留小数位
        {
            show_text = RequestSigner.formatDecimal(RequestSigner.toDouble(bean.c), dot_num);
        }
        float textWidth = textPaint.measureText(show_text);
        float right = lineChart.getViewPortHandler().contentRight();
        // The label is right-aligned to contentRight() of the viewport and is as wide as the text
        // plus padding on both sides.
        float start = right - textWidth - mKLineBgWidth;

        linePaint.setStrokeWidth(dataSet.getLineWidth());
        linePaint.setColor(dataSet.getColor());
        textPaint.setColor(Color.WHITE);
        // The box is centered vertically on the last point's pixel y and spans from start to
        // contentRight.
        canvas.drawRect(start, endPoint[1] - rectHeight / 2, right, endPoint[1] + rectHeight / 2, linePaint);
        // Text starts one padding in from the box's left edge, with its baseline 1.5 paddings
        // below the point's y.
        canvas.drawText(show_text, start + padding, endPoint[1] + padding * 1.5f, textPaint);


        // A horizontal line joins the last point to the box's left edge at the same height.
        canvas.drawLine(endPoint[0], endPoint[1],start , endPoint[1], linePaint);
    }


}
