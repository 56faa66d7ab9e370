// Stand-in for MPAndroidChart's LineChart (with the fork's highlight box, time renderer and overlay views).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ChartOverlay;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws the grid, axis lines and labels of the x axis and the left y axis, and each line of the data; touching
 * highlights the nearest x with a line, a time box and the marker, and tells the gesture listener; overlays
 * redraw with the chart.
 */
public class LineChart extends View {

    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final LineChartRenderer renderer = new LineChartRenderer();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private LineData data;
    private Description description = new Description();
    private MarkerView marker;
    private ChartOverlay gross;
    private ChartOverlay flash;
    private OnChartGestureListener gestureListener;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private Highlight highlight;
    private float extraLeftOffset;
    private float extraBottomOffset;
    private boolean drawBorders;
    private int highLightTextColor = Color.WHITE;
    private int highLightBackColor = Color.DKGRAY;
    private float yMin;
    private float yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Utils.init(context);
        axisRight.setDrawGridLines(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (gestureListener != null) {
                    gestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (gestureListener != null) {
                    gestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastGesture = ChartTouchListener.ChartGesture.FLING;
                if (gestureListener != null) {
                    gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public LineChartRenderer getRenderer() {
        return renderer;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return transformer;
    }

    /** Null: no description is drawn. */
    public void setDescription(Description description) {
        this.description = description;
    }

    public void setExtraLeftOffset(float dp) {
        extraLeftOffset = Utils.convertDpToPixel(dp);
    }

    public void setExtraBottomOffset(float dp) {
        extraBottomOffset = Utils.convertDpToPixel(dp);
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
    }

    public void setHighLightTextColor(int color) {
        highLightTextColor = color;
    }

    public void setHighLightBackColor(int color) {
        highLightBackColor = color;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setGross(ChartOverlay gross) {
        this.gross = gross;
    }

    public void setFlash(ChartOverlay flash) {
        this.flash = flash;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        notifyDataSetChanged();
    }

    public LineData getLineData() {
        return data;
    }

    /** Drops the data and any highlight. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    /** Works the value range and the view port out again from the data. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        calculateOffsets();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    private void calculateOffsets() {
        textPaint.setTextSize(xAxis.getTextSize());
        float bottomLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()
                && xAxis.getPosition() != XAxis.XAxisPosition.TOP ? textPaint.getFontSpacing() * 1.5f : 0;
        float top = Utils.convertDpToPixel(4f);
        viewPortHandler.setContent(extraLeftOffset, top, getWidth(), getHeight() - bottomLabels - extraBottomOffset);
        float xMin = 0;
        float xMax = 1;
        yMin = 0;
        yMax = 1;
        if (data != null && data.getDataSetCount() > 0) {
            xMin = xAxis.isAxisMinimumSet() ? xAxis.getAxisMinimum() : data.getXMin();
            xMax = Math.max(data.getXMax(), xMin + 1);
            float range = data.getYMax() - data.getYMin();
            float pad = range == 0 ? Math.max(Math.abs(data.getYMax()) * 0.1f, 0.01f) : range * 0.1f;
            yMin = data.getYMin() - pad;
            yMax = data.getYMax() + pad;
        }
        transformer.prepareMatrixValuePx(xMin, xMax - xMin, yMin, yMax - yMin);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastGesture = ChartTouchListener.ChartGesture.DRAG;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, lastGesture);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                highlightAt(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                highlightAt(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                highlight = null;
                invalidate();
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, lastGesture);
                }
                lastGesture = ChartTouchListener.ChartGesture.NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void highlightAt(float px) {
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        float x = transformer.pixelToXValue(px);
        Entry best = null;
        int bestSet = -1;
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            Entry entry = sets.get(i).getEntryForXValue(x, 0);
            if (entry != null && (best == null || Math.abs(entry.getX() - x) < Math.abs(best.getX() - x))) {
                best = entry;
                bestSet = i;
            }
        }
        if (best != null) {
            highlight = new Highlight(best.getX(), best.getY(), bestSet);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGridAndLabels(canvas);
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                if (set.isVisible() && set.getEntryCount() > 0) {
                    drawDataSet(canvas, set);
                }
            }
            if (highlight != null) {
                drawHighlight(canvas);
            }
        }
        if (drawBorders) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.GRAY);
            canvas.drawRect(viewPortHandler.contentLeft(), viewPortHandler.contentTop(),
                    viewPortHandler.contentRight(), viewPortHandler.contentBottom(), borderPaint);
        }
        if (description != null && description.isEnabled() && description.getText().length() > 0) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextSize(description.getTextSize());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), viewPortHandler.contentRight(), viewPortHandler.contentBottom()
                    - textPaint.descent(), textPaint);
        }
        if (gross != null) {
            gross.onChartUpdated();
        }
        if (flash != null) {
            flash.onChartUpdated();
        }
    }

    private void drawGridAndLabels(Canvas canvas) {
        float left = viewPortHandler.contentLeft();
        float right = viewPortHandler.contentRight();
        float top = viewPortHandler.contentTop();
        float bottom = viewPortHandler.contentBottom();
        if (axisLeft.isEnabled()) {
            int count = axisLeft.getLabelCount();
            textPaint.setTextSize(axisLeft.getTextSize());
            textPaint.setColor(axisLeft.getTextColor());
            boolean inside = axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
            textPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            for (int i = 0; i < count; i++) {
                float value = yMin + (yMax - yMin) * i / (count - 1);
                float y = bottom - (bottom - top) * i / (count - 1);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    gridPaint.setColor(axisLeft.getGridColor());
                    gridPaint.setStrokeWidth(axisLeft.getGridLineWidth());
                    canvas.drawLine(left, y, right, y, gridPaint);
                }
                if (axisLeft.isDrawLabelsEnabled()) {
                    float textY = i == count - 1 ? y + textPaint.getTextSize() : y - textPaint.descent();
                    canvas.drawText(axisLeft.getFormattedLabel(value), inside ? left + Utils.convertDpToPixel(2f)
                            : left - Utils.convertDpToPixel(2f), textY, textPaint);
                }
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                gridPaint.setColor(axisLeft.getAxisLineColor());
                gridPaint.setStrokeWidth(1f);
                canvas.drawLine(left, top, left, bottom, gridPaint);
            }
        }
        if (xAxis.isEnabled()) {
            int count = xAxis.getLabelCount();
            textPaint.setTextSize(xAxis.getTextSize());
            textPaint.setColor(xAxis.getTextColor());
            float[] point = new float[2];
            float xStart = transformer.pixelToXValue(left);
            float xEnd = transformer.pixelToXValue(left + viewPortHandler.contentWidth() * viewPortHandler.getDataWidthRatio());
            for (int i = 0; i < count; i++) {
                float value = xStart + (xEnd - xStart) * i / (count - 1);
                if (xAxis.getGranularity() > 0) {
                    value = Math.round(value / xAxis.getGranularity()) * xAxis.getGranularity();
                }
                point[0] = value;
                point[1] = 0;
                transformer.pointValuesToPixel(point);
                float x = point[0];
                if (xAxis.isDrawGridLinesEnabled() && xAxis.getGridLineWidth() > 0) {
                    gridPaint.setColor(xAxis.getGridColor());
                    gridPaint.setStrokeWidth(xAxis.getGridLineWidth());
                    canvas.drawLine(x, top, x, bottom, gridPaint);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    textPaint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == count - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                    canvas.drawText(xAxis.getFormattedLabel(value), x, bottom + textPaint.getFontSpacing(), textPaint);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                gridPaint.setColor(xAxis.getAxisLineColor());
                gridPaint.setStrokeWidth(1f);
                canvas.drawLine(left, bottom, right, bottom, gridPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        float[] points = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            points[2 * i] = set.getEntryForIndex(i).getX();
            points[2 * i + 1] = set.getEntryForIndex(i).getY();
        }
        transformer.pointValuesToPixel(points);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        Path path = new Path();
        Path dashed = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            if (set.getEntryForIndex(i / 2).dashed) {
                dashed.moveTo(points[i - 2], points[i - 1]);
                dashed.lineTo(points[i], points[i + 1]);
                path.moveTo(points[i], points[i + 1]);
            } else {
                path.lineTo(points[i], points[i + 1]);
            }
        }
        canvas.drawPath(path, linePaint);
        if (!dashed.isEmpty()) {
            float dash = Utils.convertDpToPixel(3f);
            linePaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
            canvas.drawPath(dashed, linePaint);
            linePaint.setPathEffect(null);
        }
        if (set.isDrawCirclesEnabled() || set.isDrawValuesEnabled()) {
            linePaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(set.getColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < points.length; i += 2) {
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(points[i], points[i + 1], Utils.convertDpToPixel(2f), linePaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(set.getFormattedValue(set.getEntryForIndex(i / 2)), points[i],
                            points[i + 1] - Utils.convertDpToPixel(4f), textPaint);
                }
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        ILineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        Entry entry = set.getEntryForXValue(highlight.getX(), highlight.getY());
        float[] point = {highlight.getX(), highlight.getY()};
        transformer.pointValuesToPixel(point);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(set.getHighLightColor());
        linePaint.setStrokeWidth(1f);
        if (set.isDashedHighlightLineEnabled()) {
            float[] dash = set.getDashedHighlightLine();
            linePaint.setPathEffect(new DashPathEffect(new float[]{Utils.convertDpToPixel(dash[0]),
                    Utils.convertDpToPixel(dash[1])}, Utils.convertDpToPixel(dash[2])));
        }
        canvas.drawLine(point[0], viewPortHandler.contentTop(), point[0], viewPortHandler.contentBottom(), linePaint);
        linePaint.setPathEffect(null);

        String time = renderer.formatHighlightX(highlight.getX());
        textPaint.setTextSize(xAxis.getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float padding = Utils.convertDpToPixel(3f);
        float halfWidth = textPaint.measureText(time) / 2 + padding;
        float centerX = Math.max(viewPortHandler.contentLeft() + halfWidth,
                Math.min(viewPortHandler.contentRight() - halfWidth, point[0]));
        RectF box = new RectF(centerX - halfWidth, viewPortHandler.contentBottom(), centerX + halfWidth,
                viewPortHandler.contentBottom() + textPaint.getFontSpacing() + padding);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(highLightBackColor);
        canvas.drawRect(box, linePaint);
        textPaint.setColor(highLightTextColor);
        canvas.drawText(time, centerX, box.bottom - padding - textPaint.descent(), textPaint);

        if (marker != null && entry != null) {
            marker.refreshContent(entry, highlight);
            marker.drawMarker(canvas, viewPortHandler, point[0], point[1]);
        }
    }
}
