package com.alnobex.corechart.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A K-line chart lays its candles out across its content and draws rising and falling ones. */
@RunWith(RobolectricTestRunner.class)
public class CandleStickChartTest {

    /** counts the paths drawn in the data set's rise and fall colours */
    private static class RecordingCanvas extends Canvas {
        final int rise;
        final int fall;
        int risePaths;
        int fallPaths;

        RecordingCanvas(Bitmap bitmap, int rise, int fall) {
            super(bitmap);
            this.rise = rise;
            this.fall = fall;
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            if (paint.getColor() == rise) {
                risePaths++;
            } else if (paint.getColor() == fall) {
                fallPaths++;
            }
            super.drawPath(path, paint);
        }
    }

    @Test
    public void candlesAreLaidOutInTheViewPortAndDrawn() {
        CandleStickChart chart = new CandleStickChart(RuntimeEnvironment.getApplication());
        chart.getAxisLeft().setStartAtZero(false);
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);

        float[] closes = {10f, 12f, 11f, 13f, 12.5f, 14f, 13f, 15f, 14.5f, 16f};
        List<CandleEntry> candles = new ArrayList<>();
        List<DataPoint> points = new ArrayList<>();
        for (int i = 0; i < closes.length; i++) {
            float open = i % 2 == 0 ? closes[i] + 0.5f : closes[i] - 0.5f;
            candles.add(new CandleEntry(i, closes[i] + 1f, closes[i] - 1f, open, closes[i], 100f, 202));
            points.add(new DataPoint("d" + i, i, 0L));
        }
        CandleDataSet set = new CandleDataSet(candles);
        set.setDrawOrder(202);
        set.labelsEnabled = false;
        chart.setData(new CandleData(points, set));

        // all ten candles are visible: x index 0 at the left edge, 9 at the right edge
        assertEquals(0, chart.getLowestVisibleXIndex());
        assertEquals(9, chart.getHighestVisibleXIndex());
        RectF content = chart.getContentRect();
        assertTrue(content.width() > 0 && content.height() > 0);
        float[] px = new float[]{0f, 12f, 9f, 12f};
        chart.getTransformer(YAxis.AxisDependency.LEFT).toPixelsForMode(px, 401);
        assertEquals(content.left, px[0], 0.5f);
        assertEquals(content.right, px[2], 0.5f);
        // the y range takes in every high and low
        assertTrue(chart.getAxisLeft().max >= 17f);
        assertTrue(chart.getAxisLeft().min <= 9f);

        RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888),
                set.riseColor, set.fallColor);
        chart.draw(canvas);
        assertTrue(canvas.risePaths > 0);
        assertTrue(canvas.fallPaths > 0);
    }

    @Test
    public void wideCandlesStayCandlesOnTheNextFrame() {
        CandleStickChart chart = new CandleStickChart(RuntimeEnvironment.getApplication());
        chart.getAxisLeft().setStartAtZero(false);
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        List<CandleEntry> candles = new ArrayList<>();
        List<DataPoint> points = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            candles.add(new CandleEntry(i, 11f + i, 9f + i, 10f + i, 10.5f + i, 100f, 202));
            points.add(new DataPoint("d" + i, i, 0L));
        }
        CandleDataSet set = new CandleDataSet(candles);
        set.setDrawOrder(202);
        set.labelsEnabled = false;
        chart.setData(new CandleData(points, set));

        // ten candles across 600 px are wide, so the chart keeps drawing candles, not a line
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        assertFalse(chart.getViewPortHandler().isLineOnly());
        chart.draw(canvas);
        assertFalse(chart.getViewPortHandler().isLineOnly());
    }
}
