/*
 * Draws one bar per entry of the candle data set from a pixel-converted CandleBuffer, joins an
 * optional line through a second LineBuffer, and overlays a selection bar, guide line and text
 * marker. prepare sizes both buffers from the entry count and must run before drawData or
 * drawHighlight, both of which read candleBuffer directly. drawData fills the buffers, converts
 * them to pixels and draws every bar in range. When candleConfig.drawHighlight is false, the last
 * bar is painted in the selection colour and a dot marks the last line point. drawHighlight reuses
 * the pixel buffers from the latest drawData pass, so highlighted bars land on the drawn ones.
 */
package com.alnobex.corechart.renderer3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.builder.BarChartConfig;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CombinedDataSet;
import com.alnobex.corechart.data.CommonDataSet3;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.interfaces.ChartDataProvider;
import com.alnobex.corechart.renderer.CandleBuffer;
import com.alnobex.corechart.renderer.LineBuffer;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ValueLabel;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Renders the bars of the chart's data set, an optional line on top of them
 * and the marker of the selected entry.
 */
public class CandleHighlightRenderer extends ChartRenderer2 {

	/** buffer for storing the rects-to-draw */
	private CandleBuffer candleBuffer;

	protected ChartDataProvider chart;

	/**
	 * Cast from chart.getParameter() in the constructor; a parameter of any other type makes
	 * construction throw ClassCastException.
	 */
	protected BarChartConfig.BarSettings candleConfig;

	/**
	 * Pixel bar width recomputed on every drawCandles pass; drawHighlight reads whatever the
	 * latest pass stored.
	 */
	private float barWidth;
	private float markerHeight;
	private float textLineHeight;

	// 选中后标记视图所在坐标,初始化好可重复使用
	RectF markerRect = new RectF();

	private Path bodyPath;
	private Path linePath;

	private RectF highlightRect;
	private Paint fillPaint2;
	private Paint textPaint;
	private Paint strokePaint2;

	private float cornerRadius;
	private float padding;
	private float maxBarWidth;

	private LineBuffer lineBuffer;
	/**
	 * True only after the latest prepareLineBuffer both filled lineBuffer and converted it to
	 * pixels without an exception.
	 */
	private boolean lineBufferReady;

	public CandleHighlightRenderer(ChartDataProvider chart, AnimationPhase anim,
								   ViewPortHandler vh) {
		super(anim, vh);
		this.chart = chart;
		candleConfig = (BarChartConfig.BarSettings) chart.getParameter();
		bodyPath = new Path();
		linePath = new Path();
		highlightRect = new RectF();
		fillPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

		strokePaint2.setStyle(Paint.Style.STROKE);

		// Text size is set before initTextLineHeight so the measured line height matches the 10dp
		// text drawMarker uses.
		textPaint.setTextSize(Utils2.dpToPx(10f));
		padding = Utils2.dpToPx(8f);
		cornerRadius = Utils2.dpToPx(3f);
		maxBarWidth = Utils2.dpToPx(12f); // 蜡烛柱最大宽度

		initTextLineHeight();
	}

	@Override
	public void prepare() {
		CommonDataSet3 dataSet = chart.getCandleData().getDataSet();
		// Four floats per entry for bars, two per entry for the line. The line buffer is created
		// only if line entries exist at this moment, so line drawing stays off until prepare runs
		// again.
		candleBuffer = new CandleBuffer(dataSet.getSize() * 4);
		if (dataSet.commonEntries != null){
			lineBuffer = new LineBuffer(dataSet.getSize() * 2);
		}
	}

	@Override
	public void drawData(Canvas c) {
		CombinedDataSet data = chart.getCandleData();
		CommonDataSet3 candleDataset = data.getDataSet();
		List<DataPoint> dataPoints = data.getEntries();
		drawCandles(c, candleDataset, dataPoints);
	}

	private void drawCandles(Canvas c, CommonDataSet3 dataSet,
							 List<DataPoint> dataPoints) {

		// 柱宽占每格宽度的比例
		float borderGap = 0.5555556f;

		// Slot width per data point: a 360px content area with 20 points gives 18px slots, 18 ×
		// 0.5555556 = 10px bars, and any result above maxBarWidth (12dp) is capped.
		float candleWidth = chart.getContentRect().width()
				/ dataPoints.size();
		float barWidth2 = candleWidth * borderGap;
		barWidth2 = barWidth2 > maxBarWidth ? maxBarWidth : barWidth2;
		this.barWidth = barWidth2;

		MatrixHelper trans = chart
				.getTransformer(YAxis.AxisDependency.LEFT);

		float phaseX = dataProvider.getPhaseX();
		float phaseY = dataProvider.getPhaseY();

		List<GCommonEntry> entries = dataSet.getEntries();

		// indexOf returns -1 when no entry sits at minIndex, and the max then falls back to the
		// first entry.
		int startIndex = Math.max(dataSet.indexOf(dataSet.getEntryForXIndex(minIndex)), 0);
		int endIndex = entries.size() - 1;

		if (startIndex < 0) {
			startIndex = 0;
		}
		// limit counts floats, four per entry, so the loop visits every entry from index 0;
		// isInBoundsX does the visible-range filtering.
		float limit = entries.size() * 4;

		candleBuffer.setScale(phaseX, phaseY);
		candleBuffer.setMinX(startIndex);
		candleBuffer.setMaxX(endIndex);
		try{
			// Any exception while filling ends this pass with nothing drawn.
			candleBuffer.fillBuffer(entries, dataPoints);
		}catch (Exception e){
			return;
		}
		trans.toPixels(candleBuffer.buffer);

		// Filled right after the candle buffer so both hold pixels from the same pass;
		// drawHighlight reads both.
		prepareLineBuffer(dataSet, dataPoints);

		// Converting value (0,0) gives the pixel y of zero, used as the bar bottom when
		// valuesEnabled; otherwise bars stand on the content area's bottom edge.
		float[] pts = new float[] { 0, 0 };
		trans.toPixels(pts);
		// The visible x limit grows with the animation phase: startIndex 0, endIndex 19 and phaseX
		// 0.5 give 9.5, rounded up to 10.
		float temp = startIndex + (endIndex - startIndex)
				* phaseX;
		float xLimit = (int) Math.ceil(temp);

		fillPaint2.setStyle(Paint.Style.FILL);

		fillPaint2.setStyle(Paint.Style.FILL);

		float cliptop = chart.getCandleData()
				.getDataSet().valuesEnabled ? pts[1] : chart
				.getContentRect().bottom;

		fillPaint.setColor(candleConfig.groupCount);

		linePath.reset();
		float lastCenterX = 0;
		float lastCenterY = 0;
		boolean hasLastPoint = false;

		for (int j = 0; j < limit; j += 4) {
			int index = j / 4;
			GCommonEntry e = entries.get(index);

			if (isInBoundsX(e.getXIndex(),
					minIndex, xLimit)) {

				bodyPath.reset();

				// Only the first two floats of each four-float slot are read: the bar centre x and
				// the top y.
				float centerX = candleBuffer.buffer[j]; // 中心线的x坐标
				float top = candleBuffer.buffer[j + 1];
				float left = centerX - barWidth / 2; // 默认距离左边界1/2宽度
				float right = centerX + barWidth / 2; // 默认距离右边界1/2宽度
				float bottom = cliptop;

				bodyPath.moveTo(left, bottom); // 左下角
				bodyPath.lineTo(left, top); // 左上角
				bodyPath.lineTo(right, top); // 右上角
				bodyPath.lineTo(right, bottom); // 右下角

				// With drawHighlight off, the final entry is drawn as the selected bar with a
				// full-height guide line, so the latest value appears selected without a touch.
				if (!candleConfig.drawHighlight
						&& index == limit / 4 - 1) {
					fillPaint2.setColor(candleConfig.barWidth);

					c.drawPath(bodyPath, fillPaint2);
					drawColoredLine(
							c,
							candleConfig.gridColor,
							centerX,
							chart
									.getContentRect().top,
							centerX,
							chart
									.getContentRect().bottom,
							candleConfig.dashWidth);
				} else {
					fillPaint2.setColor(candleConfig.groupCount);

					c.drawPath(bodyPath, fillPaint2);
				}

				if (hasLineData(dataSet)) {
					if (linePath.isEmpty()) {
						// The line buffer holds two floats per entry, so slot j/4 maps to y at j/2
						// + 1: entry 3 reads candle x at 12 and line y at 7. The line point takes
						// its x from the bar centre.
						linePath.moveTo(centerX,
								lineBuffer.buffer[j / 2 + 1]);
					} else {
						linePath.lineTo(centerX,
								lineBuffer.buffer[j / 2 + 1]);
					}
					// The last entry's line point is kept so its dot can be drawn after the
					// stroke, on top of it.
					if (index == limit / 4 - 1) {
						lastCenterY = lineBuffer.buffer[j / 2 + 1];
						lastCenterX = centerX;
						hasLastPoint = true;
					}
				}
			}
		}

		if (hasLineData(dataSet)) {
			strokePaint2.setColor(candleConfig.groupSpacing);
			strokePaint2.setStrokeWidth(candleConfig.stackSpacing);
			c.drawPath(linePath, strokePaint2);
		}

		if (!candleConfig.drawHighlight && hasLastPoint){
			drawDataPoint(c, lastCenterX, lastCenterY, candleConfig.groupSpacing);
		}
	}

	/**
	 * All three conditions are needed. The buffer exists only if prepare saw line entries, those
	 * entries can be cleared afterwards, and the last fill of the buffer may have failed.
	 */
	private boolean hasLineData(CommonDataSet3 dataSet){
		return lineBuffer != null
			&& dataSet.commonEntries != null
			&& lineBufferReady;
	}

	private void prepareLineBuffer(CommonDataSet3 dataSet,
								   List<DataPoint> dataPoints){

		// Nothing to fill when prepare created no buffer or the line entries are gone;
		// lineBufferReady keeps its previous value in that case.
		if (lineBuffer == null || dataSet.commonEntries == null){
			return;
		}
		MatrixHelper trans = chart
				.getTransformer(YAxis.AxisDependency.LEFT);

		float phaseX = dataProvider.getPhaseX();
		float phaseY = dataProvider.getPhaseY();

		List<GCommonEntry> entries = dataSet.commonEntries;

		// The start index comes from the candle data set, so both buffers begin at the same entry.
		int startIndex = Math.max(dataSet.indexOf(dataSet.getEntryForXIndex(minIndex)), 0);

		int endIndex = entries.size() - 1;

		if (startIndex < 0) {
			startIndex = 0;
		}

		lineBuffer.setScale(phaseX, phaseY);
		lineBuffer.setMinX(startIndex);
		lineBuffer.setMaxX(endIndex);
		try{
			lineBuffer.fillBuffer(entries, dataPoints);
		}catch (Exception e){
			lineBufferReady = false;
			return;
		}
		trans.toPixels(lineBuffer.buffer);
		// Set only after the pixel conversion, so hasLineData never reports a buffer still in
		// value space.
		lineBufferReady = true;
	}

	@Override
	public void drawHighlight(Canvas c, Sample[] indices) {
		CommonDataSet3 dataSet = chart.getCandleData().getDataSet();

		for (int i = 0; i < indices.length; i++) {

			int index = indices[i].getIndex();

			if (dataSet != null && dataSet.isHighlightVisible()) {

				GCommonEntry e = dataSet.getEntryForXIndex(index);

				if (e == null || e.getXIndex() != index) {
					continue;
				}

				// The highlight index is used directly as the slot number, four floats per entry:
				// index 5 reads from float 20.
				int startIndex = index * 4;

				if (startIndex > candleBuffer.buffer.length || startIndex < 0) {
					continue;
				}

				// 零值对应的像素坐标，用作柱底
				float[] pts = new float[] { 0, 0 };
				chart.getTransformer(YAxis.AxisDependency.LEFT)
						.toPixels(pts);
				float cliptop = chart
						.getCandleData().getDataSet().valuesEnabled ? pts[1]
						: chart.getContentRect().bottom;

				float centerX = candleBuffer.buffer[startIndex]; // 中心线的x坐标
				float top = candleBuffer.buffer[startIndex + 1];
				float left = centerX - barWidth / 2; // 默认距离左边界1/2宽度
				float right = centerX + barWidth / 2; // 默认距离右边界1/2宽度
				float bottom = cliptop;

				bodyPath.reset();
				bodyPath.moveTo(left, bottom); // 左下角
				bodyPath.lineTo(left, top); // 左上角
				bodyPath.lineTo(right, top); // 右上角
				bodyPath.lineTo(right, bottom); // 右下角

				// The selection colour is candleConfig.barWidth, the same value drawCandles gives
				// its default-selected last bar.
				fillPaint.setColor(candleConfig.barWidth);
				c.drawPath(bodyPath, fillPaint);
				drawColoredLine(
						c,
						candleConfig.gridColor,
						centerX,
						chart.getContentRect().top,
						centerX,
						chart
								.getContentRect().bottom,
						candleConfig.dashWidth);

				// draw the marker
				if (listener != null) {
					// Called for every highlighted entry that passes the checks above, whether or
					// not the marker is shown.
					listener.onEntrySelected(e, false, index);
				}
				if (candleConfig.drawHighlight) {
					drawMarker(c, e, index);
				}

				// Highlighted points are joined in the order of indices, starting a subpath at the
				// first; the path is stroked and reset after the loop.
				if (hasLineData(dataSet)) {
					if (i == 0) {
						linePath.moveTo(centerX,
								lineBuffer.buffer[startIndex / 2 + 1]);
					} else {
						linePath.lineTo(centerX,
								lineBuffer.buffer[startIndex / 2 + 1]);
					}
				}
			}
		}

		if (hasLineData(dataSet)) {
			strokePaint2.setColor(candleConfig.groupSpacing);
			strokePaint2.setStrokeWidth(candleConfig.stackSpacing);
			c.drawPath(linePath, strokePaint2);
			linePath.reset();
		}
	}

	public void drawMarker(Canvas c, GCommonEntry e, int index) {
		textPaint.setTextSize(Utils2.dpToPx(10f));
		textPaint.setColor(candleConfig.lightTextColor);

		// Width is the widest "desc：value" row plus padding on both sides.
		float contentWidth = measureMarkerWidth(e);
		float markerWidth = contentWidth + padding * 2;

		float xLeft;
		float xRight;
		// The marker goes to the side away from the selection: with visible indices 0 to 40, index
		// 30 is past the midpoint 20, so the box sits at the left edge.
		if (index > (chart.getHighestVisibleXIndex() + chart
				.getLowestVisibleXIndex()) / 2) {
			xLeft = chart.getContentRect().left;
			xRight = xLeft + markerWidth;
		} else {
			xRight = chart.getContentRect().right;
			xLeft = xRight - markerWidth;
		}
		// Each row takes one line height plus padding, with one extra padding at the bottom: 3
		// rows, 14px lines and 8px padding give 42 + 32 = 74px.
		markerHeight = textLineHeight * e.getMarkDesc().length + padding * (e.getMarkDesc().length + 1);

		markerRect.left = xLeft;
		markerRect.right = xRight;
		markerRect.top = chart.getContentRect().top;
		markerRect.bottom = markerRect.top + markerHeight;

		// The box is filled with textPaint in lightTextColor before the row colours are applied.
		c.drawRoundRect(markerRect, cornerRadius, cornerRadius,
				textPaint);
		float tempHeight = markerRect.top + padding;
		for (int i = 0; i < e.getMarkDesc().length; i++) {
			String result = e.getMarkValue()[i];
			String desc = e.getMarkDesc()[i];

			// 1.描述文字颜色
			if(listener != null){
				// With a listener, it prepares textPaint per row; without one, label and value
				// both use candleConfig.barWidth as colour.
				listener.onPrepareLabel(index, i, textPaint);
			} else {
				textPaint.setColor(candleConfig.barWidth);
			}
			c
					.drawText(desc + "：", xLeft
							+ padding, tempHeight
							+ textLineHeight, textPaint);

			// 2.内容文字颜色
			if(listener != null){
				listener.onPrepareValue(index, i, textPaint);
			} else {
				textPaint.setColor(candleConfig.barWidth);
			}
			// The value starts right after the measured label text, on the same baseline.
			float width = textPaint.measureText(desc + "：");
			// 4.绘制value
			c.drawText(result, xLeft
					+ padding + width, tempHeight
					+ textLineHeight, textPaint);
			tempHeight = tempHeight + textLineHeight + padding;
		}
	}

	/**
	 * 根据描述文字和内容文字的长度之和测量标记视图的长度
	 */
	private float measureMarkerWidth(GCommonEntry e) {
		float contentWidth = 0;
		// Takes the maximum row width, not the sum; an entry with no values yields 0, leaving a
		// marker only 2 × padding wide.
		for (int i = 0; i < e.getMarkValue().length; i++) {
			String itemText = e.getMarkDesc()[i] + "：" +  e.getMarkValue()[i];
			float width = textPaint.measureText(itemText);
			if (width > contentWidth) {
				contentWidth = width;
			}
		}
		return contentWidth;
	}

	/**
	 * 初始化文本绘制行高
	 */
	private void initTextLineHeight() {
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// Half of the rounded-up top-to-descent span plus 2: a span of 13.2px gives (14 + 2) / 2 =
		// 8px.
		textLineHeight = (float) ((Math.ceil(metrics.descent - metrics.top) + 2) / 2);
	}

	@Override
	public void drawExtras(Canvas c) { // ignored
	}

	@Override
	public void drawAxisLabels(Canvas c, ValueLabel gl) { // ignored
	}

	@Override
	public void drawYLabels(Canvas c) { // ignored
	}

	@Override
	public void drawAxisLines(Canvas c, ValueLabel gl) { // ignored
	}

	@Override
	public void drawGrid(Canvas c) { // ignored
	}

	/**
	 * 画点
	 */
	private void drawDataPoint(Canvas canvas, float x, float y, int color){
		// A 4.5dp disc in candleConfig.barSpacing forms a ring around a 3dp disc in the given
		// colour.
		linePaint.setColor(candleConfig.barSpacing);
		linePaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(x, y, Utils2.dpToPx(4.5f), linePaint);
		linePaint.setColor(color);
		canvas.drawCircle(x, y, Utils2.dpToPx(3f), linePaint);
	}
}
