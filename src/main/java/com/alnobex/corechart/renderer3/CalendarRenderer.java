package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.charts.BarLineChartBase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Economic calendar chart (draw order 210): one release a date, its actual value (the entry's
 * result) as a column from the zero line and its forecast as a line with a circle on each date.
 * The release the chart is shown for (the entry whose calendar id is the chart's) takes the
 * highlight colours and a dashed line across the chart. A result below zero hangs under the zero
 * line in the "down" colours. Every colour has a day and a night value; setNight picks one.
 * The first and the last entry are the copies of the oldest and newest release that the calendar
 * view adds as a margin at both ends: they are laid out but not drawn.
 */
public class CalendarRenderer extends ChartRenderer {

    protected CandleChart chart;

    /** id of the release the chart is shown for; "" chooses none */
    private String calendarId = "";
    private boolean night;

    private int forecastColorDay, forecastColorNight;
    private int circleColorDay, circleColorNight;
    private int resultColorDay, resultColorNight;
    private int resultHighColorDay, resultHighColorNight;
    private int resultColorDayDown, resultColorNightDown;
    private int resultHighDayDown, resultHighNightDown;
    private int chooseLineDay, chooseLineNight;

    /** per drawn entry: column left, top, right, bottom in pixels */
    private float[] columns = new float[0];
    /** per drawn entry: forecast x and y in pixels */
    private float[] forecasts = new float[0];

    private final RectF columnRect = new RectF();
    private final Path forecastPath = new Path();

    /** widest column and radius of the forecast circles */
    private final float maxColumnWidth;
    private final float circleRadius;

    public CalendarRenderer(CandleChart chart, AnimationPhase animationPhase, ViewPortHandler viewPortHandler, int type) {
        super(animationPhase, viewPortHandler, type);
        this.chart = chart;
        maxColumnWidth = Utils2.dpToPx(12f);
        circleRadius = Utils2.dpToPx(2.5f);
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId == null ? "" : calendarId;
    }

    /** true: the night colours are drawn */
    public void setNight(boolean night) {
        this.night = night;
    }

    public void setForecastColorDay(int color) {
        forecastColorDay = color;
    }

    public void setForecastColorNight(int color) {
        forecastColorNight = color;
    }

    public void setCircleColorDay(int color) {
        circleColorDay = color;
    }

    public void setCircleColorNight(int color) {
        circleColorNight = color;
    }

    public void setResultColorDay(int color) {
        resultColorDay = color;
    }

    public void setResultColorNight(int color) {
        resultColorNight = color;
    }

    public void setResultHighColorDay(int color) {
        resultHighColorDay = color;
    }

    public void setResultHighColorNight(int color) {
        resultHighColorNight = color;
    }

    public void setResultColorDayDown(int color) {
        resultColorDayDown = color;
    }

    public void setResultColorNightDown(int color) {
        resultColorNightDown = color;
    }

    public void setResultHighDayDown(int color) {
        resultHighDayDown = color;
    }

    public void setResultHighNightDown(int color) {
        resultHighNightDown = color;
    }

    public void setChooseLineDay(int color) {
        chooseLineDay = color;
    }

    public void setChooseLineNight(int color) {
        chooseLineNight = color;
    }

    @Override
    public void initBuffers() {
        if (chart.getCandleData() == null || chart.getCandleData().getDataSet() == null) {
            return;
        }
        int count = chart.getCandleData().getDataSet().getEntries().size();
        columns = new float[count * 4];
        forecasts = new float[count * 2];
    }

    /**
     * Positions of the first and the last-plus-one entry to draw: the visible range without the
     * margin copies at both ends.
     */
    private int[] drawnRange(CandleDataSet set) {
        int[] range = visibleRange(set);
        int from = Math.max(range[0], 1);
        int to = Math.min(range[1], set.getEntries().size() - 1);
        return new int[]{from, Math.max(to, from)};
    }

    /** true if the entry is the release the chart is shown for */
    private boolean isChosen(CandleEntry e) {
        return calendarId.length() > 0 && calendarId.equals(e.getCalendarId());
    }

    /** colour of the result column: highlight for the chosen release, "down" below zero */
    private int columnColor(CandleEntry e) {
        boolean down = e.getResult() < 0f;
        if (isChosen(e)) {
            if (down) {
                return night ? resultHighNightDown : resultHighDayDown;
            }
            return night ? resultHighColorNight : resultHighColorDay;
        }
        if (down) {
            return night ? resultColorNightDown : resultColorDayDown;
        }
        return night ? resultColorNight : resultColorDay;
    }

    /** pixel y of a value, on the scale the axis draws its labels and grid lines with */
    private float pixelY(MatrixHelper trans, float value, float scaleFactor) {
        float[] pt = new float[]{0f, value};
        trans.toPixels(pt);
        return pt[1] * scaleFactor;
    }

    @Override
    public void drawData(Canvas c) {
        if (chart.getCandleData() == null || chart.getCandleData().getDataSet() == null) {
            return;
        }
        CandleDataSet set = chart.getCandleData().getDataSet();
        List<CandleEntry> entries = set.getEntries();
        if (columns.length < entries.size() * 4) {
            initBuffers();
        }
        YAxis axis = ((BarLineChartBase) chart).getAxisLeft();
        MatrixHelper trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        float phaseY = animationPhase.getPhaseY();
        int[] range = drawnRange(set);

        // The columns stand on the zero line, or on the axis edge when zero lies outside the
        // axis range.
        float zero = Math.max(axis.min, Math.min(0f, axis.max));
        float baseY = pixelY(trans, zero, axis.scaleFactor);

        // A column fills the slot less the bar width ratio on each side, at most 12 dp.
        float[] slot = new float[]{0f, 0f, 1f - 2f * set.getBarWidthRatio(), 0f};
        trans.toPixels(slot);
        float width = Math.min(Math.abs(slot[2] - slot[0]), maxColumnWidth);

        int n = 0;
        for (int i = range[0]; i < range[1]; i++) {
            CandleEntry e = entries.get(i);
            float[] pt = new float[]{e.getXIndex(), 0f};
            trans.toPixels(pt);
            float y = pixelY(trans, e.getResult() * phaseY, axis.scaleFactor);
            columns[n * 4] = pt[0] - width / 2f;
            columns[n * 4 + 1] = Math.min(y, baseY);
            columns[n * 4 + 2] = pt[0] + width / 2f;
            columns[n * 4 + 3] = Math.max(y, baseY);
            forecasts[n * 2] = pt[0];
            forecasts[n * 2 + 1] = pixelY(trans, e.getForecast() * phaseY, axis.scaleFactor);
            n++;
        }

        // behind the columns, the dashed line across the chart at the release it is shown for
        highlightPaint.setColor(night ? chooseLineNight : chooseLineDay);
        highlightPaint.setStrokeWidth(Utils2.dpToPx(1f));
        for (int k = 0; k < n; k++) {
            if (isChosen(entries.get(range[0] + k))) {
                float x = forecasts[k * 2];
                drawDashedLine(c, x, chart.getContentRect().top, x,
                        chart.getContentRect().bottom * axis.scaleFactor, highlightPaint);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        for (int k = 0; k < n; k++) {
            CandleEntry e = entries.get(range[0] + k);
            paint.setColor(columnColor(e));
            columnRect.set(columns[k * 4], columns[k * 4 + 1], columns[k * 4 + 2], columns[k * 4 + 3]);
            c.drawRect(columnRect, paint);
        }

        // the forecasts, joined by a line, a circle on each
        forecastPath.reset();
        for (int k = 0; k < n; k++) {
            if (k == 0) {
                forecastPath.moveTo(forecasts[0], forecasts[1]);
            } else {
                forecastPath.lineTo(forecasts[k * 2], forecasts[k * 2 + 1]);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(null);
        linePaint.setColor(night ? forecastColorNight : forecastColorDay);
        c.drawPath(forecastPath, linePaint);

        paint.setColor(night ? circleColorNight : circleColorDay);
        for (int k = 0; k < n; k++) {
            c.drawCircle(forecasts[k * 2], forecasts[k * 2 + 1], circleRadius, paint);
        }
    }

    /** the axis renderers draw the grid; the calendar has none of its own */
    @Override
    public void drawGridLines(Canvas c) {
    }

    /** the calendar chart takes no touch, so nothing is highlighted */
    @Override
    public void drawHighlighted(Canvas c, Sample[] indices) {
    }

    /** the calendar chart has no legend */
    @Override
    public void drawExtraLayers(Canvas c) {
    }
}
