package com.alnobex.corechart.renderer3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The economic calendar chart (draw order 210): one actual-value column per release standing on
 * the zero line, the forecasts as a line with a circle on each release, the chosen release in the
 * highlight colours with a line across the chart, and only the oldest and newest dates under it.
 * The margin copies at both ends are not drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarRendererTest {

    private static final int RESULT = 0xff000001;
    private static final int RESULT_HIGH = 0xff000002;
    private static final int RESULT_DOWN = 0xff000003;
    private static final int RESULT_HIGH_DOWN = 0xff000004;
    private static final int FORECAST = 0xff000005;
    private static final int CIRCLE = 0xff000006;
    private static final int CHOOSE = 0xff000007;
    private static final int NIGHT_RESULT = 0xff000011;
    private static final int NIGHT_CIRCLE = 0xff000016;

    /** records the columns, circles, paths and texts drawn */
    private static class RecordingCanvas extends Canvas {
        final List<RectF> rects = new ArrayList<>();
        final List<Integer> rectColors = new ArrayList<>();
        final List<float[]> circles = new ArrayList<>();
        final List<Integer> circleColors = new ArrayList<>();
        final List<Integer> pathColors = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            rects.add(new RectF(rect));
            rectColors.add(paint.getColor());
            super.drawRect(rect, paint);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(new float[]{cx, cy});
            circleColors.add(paint.getColor());
            super.drawCircle(cx, cy, radius, paint);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            pathColors.add(paint.getColor());
            super.drawPath(path, paint);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        int count(List<Integer> colors, int color) {
            int n = 0;
            for (Integer c : colors) {
                if (c == color) {
                    n++;
                }
            }
            return n;
        }
    }

    private CandleStickChart chart;
    private CalendarRenderer renderer;

    /** releases oldest first: date, forecast, actual, id */
    private static final String[] DATES = {"2019-01", "2019-02", "2019-03"};
    private static final float[] FORECASTS = {1.5f, 0.5f, 2.5f};
    private static final float[] RESULTS = {2f, -1f, 3f};
    private static final String[] IDS = {"a", "b", "c"};

    /** lays the releases out as the calendar view does: the oldest and newest twice, as margins */
    @Before
    public void setUp() {
        chart = new CandleStickChart(RuntimeEnvironment.getApplication());
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);

        List<CandleEntry> entries = new ArrayList<>();
        List<DataPoint> points = new ArrayList<>();
        add(entries, points, 0);
        for (int i = 0; i < DATES.length; i++) {
            add(entries, points, i);
        }
        add(entries, points, DATES.length - 1);

        CandleDataSet set = new CandleDataSet(entries);
        set.setDrawOrder(210);
        set.labelsEnabled = false;
        set.xLabels = new String[]{points.get(0).label, points.get(points.size() - 1).label};
        set.xValues = new float[]{points.get(0).value, 0, points.get(points.size() - 1).value, 0};
        set.setDrawIndex(302);
        chart.getAxisLeft().setStartAtZero(false);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setTouchEnabled(false);
        chart.setData(new CandleData(points, set));

        for (CandleEntry e : entries) {
            e.setLeftType(210, entries);
        }
        CandleStickRenderer candleRenderer = (CandleStickRenderer) chart.getRenderer();
        candleRenderer.createSubRenderer(210);
        candleRenderer.createMainRenderer(-1);
        chart.getCandleData().notifyDataChanged();
        chart.getCandleData().getDataSet().barSpace = 0.92f;

        renderer = (CalendarRenderer) candleRenderer.getSubRenderer();
        renderer.setCalendarId("c");
        renderer.setNight(false);
        renderer.setResultColorDay(RESULT);
        renderer.setResultHighColorDay(RESULT_HIGH);
        renderer.setResultColorDayDown(RESULT_DOWN);
        renderer.setResultHighDayDown(RESULT_HIGH_DOWN);
        renderer.setForecastColorDay(FORECAST);
        renderer.setCircleColorDay(CIRCLE);
        renderer.setChooseLineDay(CHOOSE);
        renderer.setResultColorNight(NIGHT_RESULT);
        renderer.setResultHighColorNight(NIGHT_RESULT);
        renderer.setResultColorNightDown(NIGHT_RESULT);
        renderer.setCircleColorNight(NIGHT_CIRCLE);
    }

    private static void add(List<CandleEntry> entries, List<DataPoint> points, int release) {
        int x = entries.size();
        points.add(new DataPoint(DATES[release], x, 0));
        CandleEntry e = new CandleEntry(x, RESULTS[release], RESULTS[release], 0f, 0f, 0f, 210);
        e.setForecast(FORECASTS[release]);
        e.setResult(RESULTS[release]);
        e.setCalendarId(IDS[release]);
        entries.add(e);
    }

    private float pixelX(float x) {
        float[] pt = new float[]{x, 0f};
        chart.getTransformer(YAxis.AxisDependency.LEFT).toPixels(pt);
        return pt[0];
    }

    private float pixelY(float value) {
        float[] pt = new float[]{0f, value};
        chart.getTransformer(YAxis.AxisDependency.LEFT).toPixels(pt);
        return pt[1] * chart.getAxisLeft().scaleFactor;
    }

    @Test
    public void resultsStandOnTheZeroLineAndForecastsAreCircled() {
        RecordingCanvas canvas = new RecordingCanvas();
        chart.draw(canvas);

        // one column per release (x 1 to 3); the margin copies at x 0 and 4 are not drawn
        List<RectF> columns = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < canvas.rects.size(); i++) {
            int c = canvas.rectColors.get(i);
            if (c == RESULT || c == RESULT_HIGH || c == RESULT_DOWN || c == RESULT_HIGH_DOWN) {
                columns.add(canvas.rects.get(i));
                colors.add(c);
            }
        }
        assertEquals(3, columns.size());
        // the oldest rose: plain colour; the middle fell below zero: "down"; the newest is chosen
        assertEquals(RESULT, (int) colors.get(0));
        assertEquals(RESULT_DOWN, (int) colors.get(1));
        assertEquals(RESULT_HIGH, (int) colors.get(2));

        float zero = pixelY(0f);
        for (int i = 0; i < 3; i++) {
            RectF r = columns.get(i);
            assertEquals(pixelX(i + 1), r.centerX(), 0.5f);
            assertTrue(r.width() > 0f);
            if (RESULTS[i] > 0) {
                assertEquals(zero, r.bottom, 0.5f);
                assertEquals(pixelY(RESULTS[i]), r.top, 0.5f);
            } else {
                assertEquals(zero, r.top, 0.5f);
                assertEquals(pixelY(RESULTS[i]), r.bottom, 0.5f);
            }
        }
        // the taller actual gives the taller column
        assertTrue(columns.get(2).height() > columns.get(0).height());

        // a circle on each forecast, joined by one line
        assertEquals(3, canvas.count(canvas.circleColors, CIRCLE));
        int k = 0;
        for (int i = 0; i < canvas.circles.size(); i++) {
            if (canvas.circleColors.get(i) != CIRCLE) {
                continue;
            }
            assertEquals(pixelX(k + 1), canvas.circles.get(i)[0], 0.5f);
            assertEquals(pixelY(FORECASTS[k]), canvas.circles.get(i)[1], 0.5f);
            k++;
        }
        assertEquals(1, canvas.count(canvas.pathColors, FORECAST));
        // the line across the chart at the chosen release
        assertEquals(1, canvas.count(canvas.pathColors, CHOOSE));

        // under the chart only the oldest and the newest date
        int oldest = 0, middle = 0, newest = 0;
        for (String t : canvas.texts) {
            if (DATES[0].equals(t)) oldest++;
            if (DATES[1].equals(t)) middle++;
            if (DATES[2].equals(t)) newest++;
        }
        assertEquals(1, oldest);
        assertEquals(0, middle);
        assertEquals(1, newest);
    }

    @Test
    public void nightTakesTheNightColoursAndNoIdChoosesNone() {
        assertSame(renderer, ((CandleStickRenderer) chart.getRenderer()).getSubRenderer());
        renderer.setNight(true);
        renderer.setCalendarId("");
        RecordingCanvas canvas = new RecordingCanvas();
        chart.draw(canvas);
        assertEquals(3, canvas.count(canvas.rectColors, NIGHT_RESULT));
        assertEquals(0, canvas.count(canvas.rectColors, RESULT));
        assertEquals(3, canvas.count(canvas.circleColors, NIGHT_CIRCLE));
        assertEquals(0, canvas.count(canvas.pathColors, CHOOSE));
    }
}
