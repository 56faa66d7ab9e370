/*
 * A chart overlay that marks the point nearest the largest x value of each visible line with a
 * solid dot and a translucent halo. The halo size comes from radius and its opacity from alpha,
 * both set from outside; onChartUpdated redraws the view with the current values. setLineChart
 * must be called first, because it captures the data sets and configures the paints. The data sets
 * are read only there, so new LineData on the chart needs another setLineChart call.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import org.ellalix.log.Logger;

/**
 * Draws a dot with a halo around it for each data set of the chart for which isVisible() is true.
 * Calls to onChartUpdated() redraw the view.
 */
public class FlashView extends View implements com.github.mikephil.charting.components.ChartOverlay {

	private LineChart chart;
	private com.github.mikephil.charting.data.LineData lineData;
	/**
	 * Remains null until setLineChart finds line data, and while it is null onDraw draws nothing.
	 */
	private List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets;
	private Paint haloPaint;
	private Paint dotPaint;
	/**
	 * A reused buffer that is converted from chart values to pixels in place, which avoids an
	 * allocation on every draw.
	 */
	private float[] point = new float[2];
	/**
	 * Halo opacity from 0 to 255; it replaces the 76 given in the halo colour.
	 */
	private int alpha = 255;
	/**
	 * Drives the halo size; see the offset calculation in drawFlash.
	 */
	private float radius = 0;
	private float dotRadius = com.github.mikephil.charting.utils.Utils.convertDpToPixel(1.75f);
	private float haloPadding = com.github.mikephil.charting.utils.Utils.convertDpToPixel(3.0f);

	public FlashView(Context context) {
		super(context);
		this.haloPaint = new Paint();
		this.dotPaint = new Paint();
	}

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.haloPaint = new Paint();
		this.dotPaint = new Paint();
	}

	public FlashView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.haloPaint = new Paint();
		this.dotPaint = new Paint();
	}

	public void setBigCircleRadius(float radius) {
		this.radius = radius;
	}

	public void setAlphaValue(int alpha) {
		this.alpha = alpha;
	}

	public void setLineChart(LineChart chart) {
		this.chart = chart;
		// A chart without line data leaves dataSets null, which disables drawing.
		this.lineData = this.chart.getLineData();
		if (this.lineData != null) {
			this.dataSets = this.lineData.getDataSets();
		}
		// The paints are configured only here, so the view must not be drawn meaningfully before
		// setLineChart.
		this.haloPaint.setAntiAlias(true);
		this.haloPaint.setStyle(Paint.Style.FILL);
		this.dotPaint.setAntiAlias(true);
		this.dotPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void onChartUpdated() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This check also covers the case where setLineChart was never called, since chart is then
		// null as well.
		if (dataSets != null && dataSets.size() > 0) {
				for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet : dataSets) {
					if (!dataSet.isVisible())
						continue;
					// drawing flash for each visible dataset
				    drawDataSet(canvas, dataSet);
				}
		} else {
			return;
		}
	}

	protected void drawDataSet(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet) {
		if (dataSet.getEntryCount() < 1) {
			return;
		}
		// Every drawing mode is handled the same way.
		switch (dataSet.getMode()) {
		case LINEAR:
		default:
			drawFlash(canvas, dataSet);
			break;
		}
	}

	protected void drawFlash(Canvas c,
							 com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet) {

		com.github.mikephil.charting.utils.Transformer trans = chart.getTransformer(dataSet.getAxisDependency());
		// Picks the entry closest to the largest x, rounding to the closest match, so it marks the
		// last point of the line.
		Entry e = dataSet.getEntryForXValue(dataSet.getXMax(), 1.0f);
		if (e == null) {
			return;
		}

		point[0] = e.getX();
		point[1] = e.getY();

		Logger.logWarning("flashdebug buffer",point[0],point[1]);
		// Converts the value pair into screen pixels using the axis the data set depends on.
		trans.pointValuesToPixel(point);

		int color = dataSet.getColor();
		haloPaint.setColor(Color.argb(76,Color.red(color),Color.green(color),Color.blue(color)));
		// setAlpha overrides the 76 alpha that the previous line put into the colour.
		haloPaint.setAlpha(alpha);
		// The halo grows linearly with radius beyond the dot: radius 0 gives dotRadius, radius 76
		// gives haloPadding + dotRadius, and radius 38 gives half the padding plus the dot, i.e.
		// 1.5 dp + 1.75 dp.
		float offset = radius/76f * haloPadding +dotRadius;
		c.drawCircle(point[0], point[1], offset, haloPaint);
		dotPaint.setColor(color);
		// The dot is drawn last and fully opaque in the line colour, so it sits on top of the
		// halo.
		c.drawCircle(point[0], point[1], dotRadius, dotPaint);
	}
}
