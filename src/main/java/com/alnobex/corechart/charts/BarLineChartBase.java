/*
 * Lays out, draws and handles touch for a chart with a left and a right y-axis over one x-axis.
 * notifyDataSetChanged runs the setup chain: calcMinMax derives each axis's min, max, range and
 * label entries from the data and the data set's draw order. prepareOffsets then sets the viewport
 * offsets and configures the two MatrixHelper transformers, which map values to pixels and back.
 * onDraw works out the label count and x-axis, and recalculates the y-range when the visible index
 * window has changed. It then draws axis lines, the clipped grid, data and highlights, and finally
 * labels and foreground. Touch helpers turn pixels back into x-values through the left transformer
 * and binary-search the entries or markers for the nearest one.
 */
package com.alnobex.corechart.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.AbstractChartDataSet;
import com.alnobex.corechart.data.AbstractStyledDataSet;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.gesture.ChartTouchListener;
import com.alnobex.corechart.interfaces.AxisScale;
import com.alnobex.corechart.renderer3.AxisRenderer;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import com.alnobex.corechart.renderer3.MaCandleRenderer;
import com.alnobex.corechart.renderer3.XAxisRenderer;
import com.alnobex.corechart.utils.ChartGroup;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import org.ellalix.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Several branches cast the renderer to CandleStickRenderer and the data set to CandleDataSet.
 * Those draw orders and draw indexes therefore need a chart whose renderer and data set are of
 * those types.
 */
@SuppressLint("RtlHardcoded")
public abstract class BarLineChartBase<T extends AbstractChartDataSet<? extends AbstractStyledDataSet<? extends Entry>>>
        extends Chart<T> implements AxisScale {
    /**
     * Only starView is created here, in init. starViews and pointView must be assigned from
     * outside before the show and hide methods run. starViews is also needed before onDraw reaches
     * draw order 201 with a MaCandleRenderer.
     */
    public StarView starView;
    public StarViews starViews;
    public PointView pointView;
    public ViewGroup[] viewGroups;
    public Bitmap bitmap;
    /** custom x-range used when the data set has labels enabled */
    public long customMinX;
    /**
     * When the data set has labelsEnabled, calcMinMax takes customMinX and customMaxX in place of
     * the entry-derived x-range. The long values are widened into the float minX and maxX.
     */
    public long customMaxX;
    /** paint object for the grid background (transparent by default) */
    protected Paint gridPaint;
    /** paint object for the chart borders */
    protected Paint borderPaint;
    /** paint of the data set's own background and border */
    protected Paint dataSetPaint;
    /**
     * calcMinMax writes min, max, range and entries on these axes. prepareTransformers and the
     * axis renderers read them afterwards.
     */
    protected YAxis axisLeft;
    protected YAxis axisRight;
    protected XAxis xAxis;
    /**
     * Each axis renderer is built in init with the transformer of its own side.
     */
    protected AxisRenderer rendererLeftYAxis;
    protected AxisRenderer rendererRightYAxis;
    /**
     * transformer instance that is responsible for transforming the values of the left-axis
     */
    protected MatrixHelper leftTransformer;
    /**
     * transformer instance that is responsible for transforming the values of the right-axis
     */
    protected MatrixHelper rightTransformer;
    /**
     * The x-axis renderer shares leftTransformer, so x positions follow the left axis's mapping.
     */
    protected XAxisRenderer rendererXAxis;

    /**
     * if true, the y-range is recalculated for the entries currently in view
     */
    private boolean autoScaleMinMaxEnabled = true;

    /**
     * A null cached index makes the next onDraw recalculate min/max and offsets. reset clears both
     * cached indexes for that reason.
     */
    private Integer autoScaleLastLowestVisibleXIndex = null;

    /**
     * the last highest visible x-value on the screen (only needed for performance reasons
     * when auto-scaling)
     */
    private Integer autoScaleLastHighestVisibleXIndex = null;

    /**
     * Only stored and returned by the getter here.
     */
    protected boolean pinchZoomEnabled = false;

    /**
     * flag that indicates if double tap zoom is enabled or not
     */
    protected boolean doubleTapToZoomEnabled = true;

    /**
     * flag that indicates if dragging is enabled
     */
    private boolean dragEnabled = true;

    public boolean highlightEnabled = true;

    public boolean keepPositionOnRotation = false;

    /**
     * if true, the touch highlight is drawn
     */
    public boolean drawHighlightedEnabled = true;

    /**
     * Converted from 200 dp to pixels when the chart is constructed.
     */
    public float minOffset = Utils2.dpToPx(200);

    /** lay the content out from the axis labels alone, without the minimum room at the left and right edges */
    public boolean noEdgePadding = false;

    /**
     * Both scale flags start false. setScaleEnabled switches both together, and the two single
     * setters switch one each.
     */
    private boolean scaleXEnabled = false;
    private boolean scaleYEnabled = false;
    protected boolean drawGridBackground = false;
    protected boolean drawBorders = false;
    /**
     * resetCounters sets both values back to zero, and onDraw calls it once frameCounter reaches
     * 50.
     */
    private long frameStartTime = 0;
    private long frameCounter = 0;

    /**
     * flag that indicates if a custom viewport offset has been set
     */
    private boolean offsetsLocked = false;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing null forces onDraw to recalculate min/max and offsets on its next pass, whatever the
     * visible window is.
     */
    public void setmAutoScaleLastLowestVisibleXIndex(Integer mAutoScaleLastLowestVisibleXIndex) {
        this.autoScaleLastLowestVisibleXIndex = mAutoScaleLastLowestVisibleXIndex;
    }

    /**
     * The axes are created before the transformers and renderers because each renderer is given
     * its axis and transformer at construction. The touch listener receives the viewport's touch
     * matrix.
     */
    @Override
    protected void init() {
        super.init();
        axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        // The left axis and the x-axis get the same grey label colour. The right axis keeps its
        // default colour.
        axisLeft.setTextColor(Color.rgb(137, 145, 152));
        axisRight = new YAxis(YAxis.AxisDependency.RIGHT);

        xAxis = new XAxis();
        xAxis.setTextColor(Color.rgb(137, 145, 152));

        leftTransformer = new MatrixHelper(viewPortHandler);
        rightTransformer = new MatrixHelper(viewPortHandler);

        rendererLeftYAxis = new AxisRenderer(viewPortHandler, axisLeft, leftTransformer);
        rendererRightYAxis = new AxisRenderer(viewPortHandler, axisRight, rightTransformer);

        rendererXAxis = new XAxisRenderer(viewPortHandler, xAxis, leftTransformer);

        touchListener = new ChartTouchListener(this, viewPortHandler.getMatrixTouch());

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.FILL);

        // The grid background is transparent by default. Turning on drawGridBackground shows
        // nothing until setGridBackgroundColor is called.
        gridPaint.setColor(Color.TRANSPARENT);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(Utils2.dpToPx(1f));

        // This one anti-aliased paint serves fills and strokes in drawGridAndBorders, so its style
        // and colour are set before each use there.
        dataSetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The star view fills the whole chart as a child view added through addView.
        starView = new StarView(getContext(), this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        starView.setLayoutParams(layoutParams);
        addView(starView);
    }

    /**
     * With direct true only the star animation is restarted and no visibility changes. With false,
     * all three views are made visible first, so starViews and pointView must not be null then.
     * The animation repeats until hideStarView clears it.
     */
    public void showStarView(boolean direct) {
        if (!direct) {
            starView.setVisibility(View.VISIBLE);
            starViews.setVisibility(View.VISIBLE);
            pointView.setVisibility(View.VISIBLE);
        }
        StarViewAnimation starViewAnimation = new StarViewAnimation(starView);
        starView.startAnimation(starViewAnimation);

    }

    /**
     * The animations of the star and point views are cleared in both modes. Only with direct false
     * are all three views set to GONE.
     */
    public void hideStarView(boolean direct) {
        starView.clearAnimation();
        pointView.clearAnimation();
        if (!direct) {
            starView.setVisibility(View.GONE);
            starViews.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
        }
    }

    /**
     * The point animation starts before the view is made visible. Each cycle grows pointView.scale
     * from 0 to 1.
     */
    public void showPointView() {
        PointViewAnimation pointViewAnimation = new PointViewAnimation(pointView);
        pointView.startAnimation(pointViewAnimation);
        pointView.setVisibility(View.VISIBLE);
    }

    /**
     * Shorthand for showStarView(false), which also sets visibility.
     */
    public void showStar() {
        showStarView(false);
    }

    public void hideStar() {
        hideStarView(false);
    }

    /**
     * Each frame, the interpolated time is copied into pointView.scale and the view is redrawn.
     * The transformation matrix is held at the one taken on the first frame, so the animation
     * changes only the scale value and not the view's position.
     */
    public class PointViewAnimation extends Animation {
        boolean matrixSaved;
        int frameCount;
        Matrix savedMatrix = new Matrix();
        PointView pointView;

        public PointViewAnimation(PointView pointView) {
            this.pointView = pointView;
            // A 1500 ms linear cycle makes the scale grow evenly. At 750 ms into a cycle the scale
            // is 0.5. With Integer.MAX_VALUE repeats the animation keeps running until it is
            // cleared.
            setRepeatCount(Integer.MAX_VALUE);
            setDuration(1500);
            setInterpolator(new LinearInterpolator());
        }

        /**
         * Only passes the sizes on to Animation.
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }


        @Override
        protected void applyTransformation(float v, Transformation transformation) {
            super.applyTransformation(v, transformation);
            frameCount++;
            final Matrix matrix = transformation.getMatrix();
            // The first frame's matrix is saved once. Every later frame overwrites the matrix with
            // it.
            if (!matrixSaved) {
                savedMatrix.set(matrix);
                matrixSaved = true;
            } else {
                // keep the matrix from the first frame
                matrix.set(savedMatrix);
            }
            // v is the interpolated fraction from 0 to 1 of the current cycle.
            pointView.scale = v;
            pointView.invalidate();
        }
    }

    /**
     * Pulses the star view's alpha in 2000 ms cycles and holds its matrix at the first frame's
     * value, in the same way as PointViewAnimation.
     */
    public class StarViewAnimation extends Animation {

        int frameCount;
        boolean matrixSaved;
        Matrix savedMatrix = new Matrix();
        StarView starView;

        public StarViewAnimation(StarView starView) {
            this.starView = starView;
            setRepeatCount(Integer.MAX_VALUE);
            setDuration(2000);
            // The accelerate-decelerate curve changes alpha slowly near both ends of a cycle and
            // fastest in the middle.
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }


        @Override
        protected void applyTransformation(float v, Transformation transformation) {
            super.applyTransformation(v, transformation);
            frameCount++;
            final Matrix matrix = transformation.getMatrix();
            if (!matrixSaved) {
                savedMatrix.set(matrix);
                matrixSaved = true;
            } else {
                // keep the matrix from the first frame
                matrix.set(savedMatrix);
            }
            // fade out during the first half, fade in during the second half
            if (v < .5f) {
                // Example: v 0 gives alpha 1, v 0.25 gives 0.5, v 0.5 gives 0, and v 1 gives 1
                // again. Each cycle therefore ends opaque, as the next one starts, and the repeat
                // has no jump.
                transformation.setAlpha((.5f - v) * 2);
            } else {
                transformation.setAlpha((v - .5f) * 2);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Without data, nothing beyond the super call is drawn.
        if (noData) return;

        // execute all drawing commands
        calcLabelCount();
        // calcLabelCount must run first, because computeAxis and prepareAxis both take the fresh
        // xAxis.labelCount.
        rendererXAxis.computeAxis(this, xAxis.labelCount);

        renderer.prepareAxis(this, xAxis.labelCount);
        // The grid background and borders go first so that every later layer paints over them.
        drawGridAndBorders(canvas);

        // Recalculation happens only when the visible index window moved. Example: a pan from
        // indexes 10..40 to 11..41 triggers calcMinMax and prepareOffsets. A redraw at the same
        // window skips both.
        if (autoScaleMinMaxEnabled) {

            // get the first and last visible index
            int lowestVisibleXIndex = getLowestVisibleXIndex();
            int highestVisibleXIndex = getHighestVisibleXIndex();

            // only recalculate, if the values are different
            if (autoScaleLastLowestVisibleXIndex == null || autoScaleLastLowestVisibleXIndex != lowestVisibleXIndex
                    || autoScaleLastHighestVisibleXIndex == null || autoScaleLastHighestVisibleXIndex != highestVisibleXIndex) {

                calcMinMax();
                // prepareOffsets must follow calcMinMax because it configures the transformers
                // from the axis ranges just computed.
                prepareOffsets();
                autoScaleLastLowestVisibleXIndex = lowestVisibleXIndex;
                autoScaleLastHighestVisibleXIndex = highestVisibleXIndex;
            }
        }

        // Only enabled axes get their render range updated here. notifyDataSetChanged updates both
        // axes unconditionally.
        if (axisLeft.isEnabled())
            rendererLeftYAxis.computeRange(axisLeft.min, axisLeft.max);

        if (axisRight.isEnabled())
            rendererRightYAxis.computeRange(axisRight.min, axisRight.max);

        // Axis lines and the extra layers are drawn before clipping, so they may lie outside the
        // content rectangle.
        rendererXAxis.renderAxisLine(canvas);
        rendererLeftYAxis.renderAxisLine(canvas);
        rendererRightYAxis.renderAxisLine(canvas);
        renderer.drawExtraLayers(canvas);
        // The saved count lets the clip be undone after the data and highlights, so the axis
        // labels that follow are not clipped.
        int clipRestoreCount = canvas.save();
        // clip chart rendering to the content area
        canvas.clipRect(viewPortHandler.getClipRect());
        rendererXAxis.renderGridLines(canvas);
        rendererLeftYAxis.renderGridLines(canvas);
        rendererRightYAxis.renderGridLines(canvas);
        renderer.drawData(canvas);
        // mHighlights and subHighlights are drawn inside the clip. touchHighlights are drawn
        // later, unclipped.
        renderer.drawHighlighted(canvas, mHighlights);
        renderer.drawMainHighlight(canvas, subHighlights);
        // Removes clipping rectangle
        canvas.restoreToCount(clipRestoreCount);
        rendererXAxis.renderLabels(canvas);
        rendererLeftYAxis.renderLabels(canvas);
        rendererRightYAxis.renderLabels(canvas);
        renderer.drawGridLines(canvas);

        // For draw order 201 the renderer is cast to CandleStickRenderer. When its aux renderer is
        // a MaCandleRenderer, starViews shows the top star at highlightIndex. A highlightIndex of
        // -1 hides the top star.
        if (data.getDataSet().getDrawOrder() == 201 &&
                ((CandleStickRenderer) renderer).getAuxRenderer() instanceof MaCandleRenderer) {
            if (highlightIndex != -1) {
                starViews.showStarTop = true;
                starViews.selectedIndex = highlightIndex;
            } else {
                starViews.showStarTop = false;
            }
            starViews.invalidate();
        }
        // Touch highlights are drawn only while drawHighlightedEnabled is set. The foreground is
        // drawn only when there are no highlights.
        if (hasHighlights()) {

            if (drawHighlightedEnabled)
                renderer.drawHighlighted(canvas, touchHighlights);
        } else {
            renderer.drawForeground(canvas);
        }

        if (frameCounter == 50) {
            resetCounters();
        }
    }

    /**
     * The screen goes to the background: a running fling stops; with clearHighlight the touch
     * highlight is dropped too.
     */
    public void pause(boolean clearHighlight) {
        if (touchListener instanceof ChartTouchListener)
            ((ChartTouchListener) touchListener).stopDeceleration();
        if (clearHighlight)
            setHighlight((Sample) null);
    }

    /**
     * The screen is shown again: the chart is laid out for its data and redrawn.
     */
    public void resume() {
        refreshLayout();
    }

    public void resetCounters() {
        frameStartTime = 0;
        frameCounter = 0;
    }

    /**
     * configure maps x from minX over xRange and y from the axis min over its range onto the given
     * pixel width and height. For draw orders 201 and 211 the layout mode depends on barSpace
     * being exactly 0.73f, compared as a float.
     */
    protected void prepareTransformers() {
        if (getData().getDataSet().getDrawOrder() == 201 ||
                getData().getDataSet().getDrawOrder() == 211) {
            if (getData().getDataSet().barSpace == 0.73f) {
                leftTransformer.setLayoutMode(404);
                rightTransformer.setLayoutMode(404);
            } else {
                leftTransformer.setLayoutMode(403);
                rightTransformer.setLayoutMode(403);
            }
        }
        // Draw order 214 configures only the left transformer. It is 12 dp narrower and shifted 6
        // dp right, which leaves 6 dp on each side. The early return skips the right transformer,
        // so it keeps whatever configuration it had before.
        if (getData().getDataSet().getDrawOrder() == 214) {

            leftTransformer.setLayoutMode(403);
            leftTransformer.configure(minX, xRange, axisLeft.range, axisLeft.min,
                    getContentRect().width() - Utils2.dpToPx(12), getContentRect().height());
            leftTransformer.translate(Utils2.dpToPx(6), 0);
            return;
        }
        // For every other draw order the right transformer gets the full content rectangle.
        rightTransformer.configure(minX, xRange, axisRight.range, axisRight.min,
                getContentRect().width(), getContentRect().height());
        // Draw order 206 narrows the left mapping by 55 dp and keeps the full height.
        if (getData().getDataSet().getDrawOrder() == 206) {
            leftTransformer.configure(minX, xRange, axisLeft.range, axisLeft.min,
                    getContentRect().width() - Utils2.dpToPx(55), getContentRect().height());
        } else {
            float xOffSet = 0;
            // Draw order 202 shortens the left mapping's height by 10 dp, or by an amount chosen
            // from the sub renderer's type: 99 gives 48 dp, 100 gives 20 dp and any other type
            // gives 30 dp. Example: type 100 maps y onto the content height minus 20 dp. The
            // renderer must be a CandleStickRenderer here.
            if (getData().getDataSet().getDrawOrder() == 202) {
                xOffSet = Utils2.dpToPx(10);
                if (((CandleStickRenderer) renderer).getSubRenderer() != null) {
                    xOffSet = ((CandleStickRenderer) renderer).getSubRenderer().getType() == 99 ? Utils2.dpToPx(48) :
                            ((CandleStickRenderer) renderer).getSubRenderer().getType() == 100 ? Utils2.dpToPx(20) : Utils2.dpToPx(30);
                }
            }
            leftTransformer.configure(minX, xRange, axisLeft.range, axisLeft.min,
                    getContentRect().width(), getContentRect().height() - xOffSet);


            if (getData().getDataSet().getDrawOrder() == 202) {
                // zoomVolume is applied after configure, so it works on the mapping just set.
                leftTransformer.zoomVolume(Utils2.dpToPx(28));
            }
        }
    }

    /**
     * Passes the inversion state of each axis to its transformer.
     */
    protected void updateAxisInversion() {

        rightTransformer.updateContent(axisRight.isInverted());
        leftTransformer.updateContent(axisLeft.isInverted());
    }

    /**
     * Empty or missing data returns before the renderer's buffers are touched. Otherwise the order
     * is fixed: buffers, min/max, dirty axes, render ranges, x-axis values, then offsets and
     * transformers. Each step reads what the step before it produced.
     */
    @Override
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        if (noData) return;

        if (renderer != null)
            renderer.initBuffers();


        calcMinMax();

        // Dirty axes are recomputed only after calcMinMax has set their min and max.
        if (axisLeft.isDirty())
            axisLeft.computeAxis(this.chartBounds);

        if (axisRight.isDirty())
            axisRight.computeAxis(this.chartBounds);

        rendererLeftYAxis.computeRange(axisLeft.min, axisLeft.max);
        rendererRightYAxis.computeRange(axisRight.min, axisRight.max);
        rendererXAxis.computeAxisValues(data.getXMin(), data.getEntries());
        prepareOffsets();
    }

    /**
     * calculates the y-min and y-max value and the y-delta and x-delta value
     */
    public void calcMinMax() {

        if (data == null)
            return;

        // With auto-scaling on, the index window depends on draw order. Orders 203, 210 and 209
        // pass 0 to entryCount, orders 212, 213, 215 and 214 pass 0 to entryCount - 1, and all
        // others pass the visible window. With auto-scaling off, the data's earlier min/max are
        // kept.
        if (autoScaleMinMaxEnabled) {
            if (getData().getDataSet().getDrawOrder() == 203 ||
                    getData().getDataSet().getDrawOrder() == 210 ||
                    getData().getDataSet().getDrawOrder() == 209) {
                data.calcMinMax(0, getData().getDataSet().getEntryCount());
            } else if (getData().getDataSet().getDrawOrder() == 212 ||
                    getData().getDataSet().getDrawOrder() == 213 ||
                    getData().getDataSet().getDrawOrder() == 215 ||
                    getData().getDataSet().getDrawOrder() == 214) {
                data.calcMinMax(0, getData().getDataSet().getEntryCount() - 1);
            } else {
                data.calcMinMax(getLowestVisibleXIndex(), getHighestVisibleXIndex());
            }
        }
        float minLeft = data.getYMin(YAxis.AxisDependency.LEFT);
        float maxLeft = data.getYMax(YAxis.AxisDependency.LEFT);
        // dataMax gets the raw left maximum, before any padding.
        axisLeft.dataMax = maxLeft;
        float minRight = data.getYMin(YAxis.AxisDependency.RIGHT);
        float maxRight = data.getYMax(YAxis.AxisDependency.RIGHT);

        // With startFromZero the range is measured from 0. Example: min 20 and max 50 give 30, or
        // 50 when starting from zero.
        float leftRange = Math.abs(maxLeft - (axisLeft.isStartFromZero() ? 0f : minLeft));
        float rightRange = Math.abs(maxRight - (axisRight.isStartFromZero() ? 0f : minRight));


        // in case all values are equal
        if (leftRange == 0.f) {
            maxLeft = maxLeft * 1.1f;

            if (!axisLeft.isStartFromZero()) {
                minLeft = minLeft * 0.9f;
            }
        }
        if (rightRange == 0.f) {
            maxRight = maxRight * 1.1f;

            if (!axisRight.isStartFromZero()) {
                minRight = minRight * 0.9f;
            }
        }
        // Padding comes from the range computed before the equal-values spread, so it is 0 when
        // all values are equal. Draw order 201 takes the axis's spaceTop and spaceBottom as
        // percent of the range. Example: range 30 and spaceTop 10 give 3. Other orders pad 10 % on
        // both sides.
        float topSpaceLeft, bottomSpaceLeft, topSpaceRight;
        if (getData().getDataSet().getDrawOrder() == 201) {
            float percent = leftRange / 100;
            topSpaceLeft = axisLeft.getSpaceTop() * percent;
            bottomSpaceLeft = percent * axisLeft.getSpaceBottom();
        } else {
            topSpaceLeft = leftRange * 0.1f;
            bottomSpaceLeft = topSpaceLeft;
        }
        // The right axis pads 10 % for draw orders 208, 209 and 214 and 20 % otherwise. The same
        // amount is later subtracted from the right minimum.
        if (getData().getDataSet().getDrawOrder() == 208) {
            topSpaceRight = rightRange * 0.1f;
        } else if (getData().getDataSet().getDrawOrder() == 209) {
            topSpaceRight = rightRange * 0.1f;
        } else if (getData().getDataSet().getDrawOrder() == 214) {
            topSpaceRight = rightRange * 0.1f;
        } else {
            topSpaceRight = rightRange * 0.2f;
        }


        // With no entries, only draw orders 215, 213 and 214 get a left label grid and copied
        // modes. Every draw order then returns before the x-range and the axis bounds are set. An
        // exception while building is swallowed, and the ranges are recomputed from whatever was
        // set.
        if (data.getEntries().size() == 0) {
            if (data.getDataSet().getDrawOrder() == 215 ||
                    data.getDataSet().getDrawOrder() == 213
                    || data.getDataSet().getDrawOrder() == 214) {
                try {
                    if (data.getDataSet().valuesEnabled) {

                        // calcInterval is given the left maximum, or 0 when it is negative, and
                        // the minimum. Its first element becomes max and its last becomes min. The
                        // entries are stored in reverse, so they ascend.
                        List<Float> interval = Utils2.calcInterval(!(maxLeft < 0f) ? maxLeft : 0f, minLeft);
                        axisLeft.max = interval.get(0);
                        axisLeft.min = interval.get(interval.size() - 1);
                        axisLeft.entries = new float[interval.size()];
                        for (int i = 0; i < interval.size(); i++) {
                            axisLeft.entries[i] = interval.get(interval.size() - 1 - i);
                        }
                        axisLeft.entryCount = interval.size();
                    } else {
                        // Six evenly spaced labels. Example: min 3 and max 47 give range 44 and
                        // pad 4.4, so floor gives -2 and ceil gives 52. (52 + 2) / 5 = 10 and the
                        // gap is 11, giving -2, 9, 20, 31, 42, 53. The added 1 makes five gaps
                        // exceed max - min, so the top label lies at or above the padded max.
                        axisLeft.entryCount = 6;
                        axisLeft.entries = new float[6];
                        double pad = leftRange * 0.1;
                        int min = (int) Math.floor((float) (minLeft - pad));
                        int max = (int) Math.ceil((float) (maxLeft + pad));
                        int entry = (max - min) / 5;
                        int gap = entry + 1;
                        for (int i = 0; i < 6; i++) {
                            axisLeft.entries[i] = gap * i + min;
                        }
                        axisLeft.max = axisLeft.entries[5];
                        axisLeft.min = axisLeft.entries[0];
                    }
                    axisLeft.mode = data.getDataSet().getDrawOrder();
                    axisRight.mode = data.getDataSet().getDrawOrder();
                    xAxis.mode = data.getDataSet().getDrawOrder();
                    xAxis.labelsEnabled = data.getDataSet().labelsEnabled;
                    xAxis.xLabels = data.getDataSet().xLabels;
                    xAxis.xValues = data.getDataSet().xValues;
                } catch (Exception e) {

                }

                axisLeft.range = Math.abs(axisLeft.max - axisLeft.min);
                axisRight.range = Math.abs(axisRight.max - axisRight.min);
            }
            return;
        }
        // Without labels, maxX comes from the draw order. Order 206 uses maxVisibleCount. Orders
        // 205 and 210 use the last entry's value and fix minX at 0. Orders 213, 214 and 215 do the
        // same, but a single entry gives maxX 2 so the range is not zero. Other orders keep minX
        // from before.
        if (!data.getDataSet().labelsEnabled) {

            if (getData().getDataSet().getDrawOrder() == 206)
                maxX = getData().getDataSet().maxVisibleCount;
            else if (getData().getDataSet().getDrawOrder() == 205) {
                maxX = data.getEntries().get(data.getEntries().size() - 1).value + 0.0f;
                minX = 0.f;
            } else if (getData().getDataSet().getDrawOrder() == 210) {
                maxX = data.getEntries().get(data.getEntries().size() - 1).value + 0.0f;
                minX = 0.f;
            } else if (getData().getDataSet().getDrawOrder() == 213 ||
                    getData().getDataSet().getDrawOrder() == 214 || getData().getDataSet().getDrawOrder() == 215) {
                if (data.getEntries().size() == 1) {
                    maxX = 2f;
                } else {
                    maxX = data.getEntries().get(data.getEntries().size() - 1).value;
                }
                minX = 0.f;
            } else {
                maxX = data.getEntries().get(data.getEntries().size() - 1).value;
            }
        } else {
            maxX = customMaxX;
            minX = customMinX;
        }
        // Example: minX 0 and maxX 120 give xRange 120, which the transformers and the touch
        // bounds checks use.
        xRange = Math.abs(maxX - minX);


        // A custom max or min overrides the padded value, and NaN means no custom value. Example
        // for a non-201 order: left values from 20 to 50 pad by 3, giving 17 to 53.
        axisLeft.max = Float.isNaN(axisLeft.getCustomMax()) ? topSpaceLeft + maxLeft : axisLeft.getCustomMax();
        axisRight.max = Float.isNaN(axisRight.getCustomMax()) ? topSpaceRight + maxRight : axisRight.getCustomMax();

        axisLeft.min = Float.isNaN(axisLeft.getCustomMin()) ? minLeft - bottomSpaceLeft : axisLeft.getCustomMin();
        axisRight.min = Float.isNaN(axisRight.getCustomMin()) ? minRight - topSpaceRight : axisRight.getCustomMin();
        // Draw orders 210, 213 and 214 replace the bounds with the same label grid built for empty
        // data. If building throws, the padded bounds set just above remain.
        if ((data.getDataSet().getDrawOrder() == 210) ||
                (data.getDataSet().getDrawOrder() == 213) || (data.getDataSet().getDrawOrder() == 214)) {
            try {
                if (data.getDataSet().valuesEnabled) {
                    List<Float> interval;
                    if (maxLeft < 0f) {
                        interval = Utils2.calcInterval(0f, minLeft);
                    } else {
                        interval = Utils2.calcInterval(maxLeft, minLeft);
                    }
                    axisLeft.max = interval.get(0);
                    axisLeft.min = interval.get(interval.size() - 1);
                    axisLeft.entries = new float[interval.size()];
                    for (int i = 0; i < interval.size(); i++) {
                        axisLeft.entries[i] = interval.get(interval.size() - 1 - i);
                    }
                    axisLeft.entryCount = interval.size();
                } else {
                    axisLeft.entryCount = 6;
                    axisLeft.entries = new float[6];
                    double pad = leftRange * 0.1;
                    int min = (int) Math.floor((float) (minLeft - pad));
                    int max = (int) Math.ceil((float) (maxLeft + pad));
                    int entry = (max - min) / 5;
                    int gap = entry + 1;
                    for (int i = 0; i < 6; i++) {
                        axisLeft.entries[i] = gap * i + min;
                    }
                    axisLeft.max = axisLeft.entries[5];
                    axisLeft.min = axisLeft.entries[0];
                }
            } catch (Exception e) {

            }
        } else if (data.getDataSet().getDrawOrder() == 215) {
            axisLeft.entryCount = 6;
            axisLeft.entries = new float[6];
            int min = (int) Math.floor(minLeft);
            if (min == minLeft) {
                min--;
            }
            int entry = ((int) Math.ceil(maxLeft) - min) / 5;
            int gap = entry + 1;
            for (int i = 0; i < 6; i++) {
                axisLeft.entries[i] = gap * i + min;
            }
            axisLeft.max = axisLeft.entries[5];
            axisLeft.min = axisLeft.entries[0];
        } else if (data.getDataSet().getDrawOrder() == 212) {
            axisLeft.entries = new float[6];
            float chartHeight = viewPortHandler.getChartHeight();
            float space = viewPortHandler.getOffsetTop();
            // one fifth of the top value including the vertical padding
            double entries = (Utils2.roundToSignificant(maxLeft + (maxLeft - minLeft) / (chartHeight - 2.0f * space) * space) - 0.0f) / 5.0f;
            double intervalMagnitude = Math.pow(10.0, (int) Math.log10(entries));
            float chartMaxRange = Utils2.roundToSignificant(((float) (Math.ceil(entries / intervalMagnitude) * intervalMagnitude * 5.0) - 0.0f) / 5);
            for (int i = 0; i < 6; i++) {
                axisLeft.entries[i] = (5 - i) * chartMaxRange + 0.0f;
            }
            axisLeft.entryCount = 6;
            axisLeft.max = axisLeft.entries[0];
            axisLeft.min = axisLeft.entries[5];
        }
        // Modes and x-label settings are copied on every call, so the axes follow the data set's
        // current settings.
        axisLeft.mode = data.getDataSet().getDrawOrder();
        axisRight.mode = data.getDataSet().getDrawOrder();
        xAxis.mode = data.getDataSet().getDrawOrder();
        xAxis.labelsEnabled = data.getDataSet().labelsEnabled;
        xAxis.xLabels = data.getDataSet().xLabels;
        xAxis.xValues = data.getDataSet().xValues;
        // baseValue is set only for draw orders 202, 201, 211 and 203. Any other order keeps the
        // value from an earlier call.
        if (data.getDataSet().getDrawOrder() == 202) {
            axisLeft.baseValue = 0;
        } else if (data.getDataSet().getDrawOrder() == 201 || data.getDataSet().getDrawOrder() == 211) {
            axisLeft.baseValue = data.getDataSet().getRadius();
        } else if (data.getDataSet().getDrawOrder() == 203) {
            axisLeft.baseValue = data.getDataSet().getRadius();
        }
        axisLeft.scaleFactor = data.getDataSet().barSpace;
        axisRight.scaleFactor = data.getDataSet().barSpace;
        xAxis.scaleFactor = data.getDataSet().barSpace;
        // Draw index 301 selects label mode 301 and every other index selects 302.
        if (data.getDataSet().getDrawIndex() == 301) {
            axisLeft.setLabelMode(301);
        } else {
            axisLeft.setLabelMode(302);
        }
        // startFromZero is applied after the custom minimum, so it also overrides a custom min.
        if (axisLeft.isStartFromZero()) {
            axisLeft.min = 0f;
        }
        if (axisRight.isStartFromZero()) {
            axisRight.min = 0f;
        }


        // Draw orders 208 and 209 clamp the left minimum to at least 0. An all-zero left axis
        // becomes 0 to 100, and an all-zero right axis becomes -0.01 to 0.01. Other orders turn an
        // all-zero left axis into 0 to 1. In each case the range is never zero.
        if (getData().getDataSet().getDrawOrder() == 208) {
            if (axisLeft.min < 0) axisLeft.min = 0f;
            if (axisLeft.max == 0f && axisLeft.min == 0f) {
                axisLeft.max = 100f;
            }
            if (axisRight.max == 0f && axisRight.min == 0f) {
                axisRight.max = 0.01f;
                axisRight.min = -0.01f;
            }
        } else if (getData().getDataSet().getDrawOrder() == 209) {
            if (axisLeft.min < 0) axisLeft.min = 0f;
            if (axisLeft.max == 0f && axisLeft.min == 0f) {
                axisLeft.max = 100f;
            }
            if (axisRight.max == 0f && axisRight.min == 0f) {
                axisRight.max = 0.01f;
                axisRight.min = -0.01f;
            }
        } else {
            if (axisLeft.max == 0f && axisLeft.min == 0f) {
                axisLeft.max = 1f;
                axisLeft.min = 0f;
            }
        }

        // The ranges are computed last, from the final bounds, because prepareTransformers reads
        // them.
        axisLeft.range = Math.abs(axisLeft.max - axisLeft.min);
        axisRight.range = Math.abs(axisRight.max - axisRight.min);


    }

    /**
     * Calculates the offsets of the chart to the border depending on the chart type, the y-axis
     * label width and the x-axis label position.
     */
    @Override
    public void prepareOffsets() {
        if (!offsetsLocked) {
            float offsetLeft = 0, offsetRight = 0, offsetTop = 0, offsetBottom = 0;
            if (axisLeft.isVisible()) {
                // Draw orders 209, 210 and 214 always take the inverted-offset width of the left
                // labels. Other orders take it only when the axis asks for it.
                if (getData().getDataSet().getDrawOrder() != 209 &&
                        getData().getDataSet().getDrawOrder() != 210 && getData().getDataSet().getDrawOrder() != 214) {
                    offsetLeft = (axisLeft.isInvertedOffset()
                            ? axisLeft.calcInvertedOffset(rendererLeftYAxis.getLabelPaint())
                            : axisLeft.calcOffset(rendererLeftYAxis.getLabelPaint())) + 0.0f;
                } else {
                    Logger.d("devuser444", "before" + 0.0f);
                    offsetLeft = axisLeft.calcInvertedOffset(rendererLeftYAxis.getLabelPaint()) + 0.0f;
                    Logger.d("devuser444", "offett" + offsetLeft);
                }


                // Draw order 201 with labels drawn inside reserves 38 dp on the right.
                if (getData().getDataSet().getDrawOrder() == 201 && this.axisLeft.isDrawLabelsInside()) {
                    offsetRight = Utils2.dpToPx(38) + 0.0f;
                }
            }


            if (xAxis.isEnabled() && xAxis.isDrawLabels()) {

                // Reserves twice the label height: at the top for TOP, at both top and bottom for
                // BOTH_SIDED, and nothing for BOTTOM.
                float xlabelheight = (xAxis.labelHeight * 2);

                // offsets for x-labels; labels at the bottom take no extra offset
                if (xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) {
                    if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {

                        offsetTop = xlabelheight + 0.0f;

                    } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {

                        offsetTop = xlabelheight + 0.0f;
                        offsetBottom = offsetTop;
                    }
                }
            }
            // Draw index 301 requires a CandleDataSet. Its two stroke widths become the left and
            // right offsets, and the label widths computed above are ignored.
            if (getData().getDataSet().getDrawIndex() == 301) {
                float strokeLeft = ((CandleDataSet) getData().getDataSet()).getStrokeWidth();
                float strokeRight = ((CandleDataSet) getData().getDataSet()).getStrokeWidth2();
                viewPortHandler.setOffsets(strokeLeft, Math.max(0, offsetTop),
                        strokeRight, Math.max(0, offsetBottom));
            } else {
                // Draw order 209 gets a right offset of at least 10 dp. Orders 209, 210 and 214
                // get a bottom offset of 10 pixels, not dp, and 210 and 214 have no right offset.
                // noEdgePadding uses the computed offsets as they are. The default keeps at least
                // 30 dp on the left and 10 dp on the right.
                if (getData().getDataSet().getDrawOrder() == 209) {
                    viewPortHandler.setOffsets(offsetLeft, Math.max(0, offsetTop),
                            Math.max(Utils2.dpToPx(10), offsetRight), 10);
                } else if (getData().getDataSet().getDrawOrder() == 210) {
                    viewPortHandler.setOffsets(offsetLeft, Math.max(0, offsetTop),
                            0, 10);
                } else if (getData().getDataSet().getDrawOrder() == 214) {
                    viewPortHandler.setOffsets(offsetLeft, Math.max(0, offsetTop),
                            0, 10);
                } else if (noEdgePadding) {
                    viewPortHandler.setOffsets(offsetLeft, Math.max(0, offsetTop),
                            offsetRight, Math.max(0, offsetBottom));
                } else {
                    viewPortHandler.setOffsets(Math.max(Utils2.dpToPx(30), offsetLeft), Math.max(0, offsetTop),
                            Math.max(Utils2.dpToPx(10), offsetRight), Math.max(0, offsetBottom));
                }
            }
        }
        updateAxisInversion();
        prepareTransformers();
    }

    /**
     * calculates the number of x-labels to skip based on the current zoom.
     */
    protected void calcLabelCount() {
        if (xAxis == null || !xAxis.isEnabled()) {

            return;
        }

        if (!xAxis.isCustomLabels()) {
            float[] values = new float[9];
            viewPortHandler.getMatrixTouch().getValues(values);

            xAxis.labelCount = (int) Math.ceil((data.getEntryCount()
                    * xAxis.maxLabelWidth) / (viewPortHandler
                    .getContentWidth() * values[Matrix.MSCALE_X])
                    * xAxis.getLabelScale());
        }
        if (xAxis.labelCount < 1) {
            xAxis.labelCount = 1;
        }
    }

    public float getContentHeight() {
        return viewPortHandler.getContentRect().bottom - viewPortHandler.getContentRect().top;
    }

    /**
     * A CandleDataSet gets a full-view background, then its area colour over the content, then an
     * optional border. The grid background and border are drawn after these, over the content
     * rectangle.
     */
    protected void drawGridAndBorders(Canvas canvas) {

        // A candle data set brings its own background, behind the whole chart, the colour of its
        // area, behind the content, and its border around the content.
        if (data != null && data.getDataSet() instanceof CandleDataSet) {
            CandleDataSet set = (CandleDataSet) data.getDataSet();
            dataSetPaint.setStyle(Paint.Style.FILL);
            dataSetPaint.setColor(set.getBackgroundColor());
            canvas.drawRect(0, 0, getWidth(), getHeight(), dataSetPaint);
            dataSetPaint.setColor(set.getAreaColor());
            canvas.drawRect(viewPortHandler.getContentRect(), dataSetPaint);
            if (set.isDrawBorders()) {
                dataSetPaint.setStyle(Paint.Style.STROKE);
                dataSetPaint.setStrokeWidth(set.getBorderWidth());
                dataSetPaint.setColor(set.getBorderColor());
                canvas.drawRect(viewPortHandler.getContentRect(), dataSetPaint);
            }
        }

        if (drawGridBackground) {

            // draw the grid background
            canvas.drawRect(viewPortHandler.getContentRect(), gridPaint);
        }

        if (drawBorders) {
            canvas.drawRect(viewPortHandler.getContentRect(), borderPaint);
        }
    }

    /**
     * Returns the Transformer class that contains all matrices and is
     * responsible for transforming values into pixels on the screen and
     * backwards.
     */
    @Override
    public MatrixHelper getTransformer(YAxis.AxisDependency which) {

        // Any dependency other than LEFT, null included, gets the right transformer.
        if (which == YAxis.AxisDependency.LEFT)
            return leftTransformer;
        else
            return rightTransformer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The super call runs before any check. The event counts as consumed only when the touch
        // listener accepts it.
        super.onTouchEvent(event);

        if (touchListener == null || noData) {
            return false;
        }
        // if the chart is not touch enabled, nothing to do

        if (!touchEnabled) {
            return false;
        } else {
            return touchListener.onTouch(this, event);
        }


    }

    @Override
    public void computeScroll() {

        // Continues the fling deceleration while the view computes its scroll.
        if (touchListener instanceof ChartTouchListener)
            ((ChartTouchListener) touchListener).continueDeceleration();
    }

    /**
     * Zooms by the given scale factors to the given coordinates in pixels (x,y).
     *
     * @param scaleX The x-axis scale factor
     * @param scaleY The y-axis scale factor
     * @param x      x coordinates in pixels
     * @param y      y coordinates in pixels
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {

        // The y coordinate is negated before the zoom matrix is built. After the refresh, offsets
        // and transformers are recomputed, and postInvalidate requests a redraw.
        Matrix matrix = viewPortHandler.getZoomMatrix(scaleX, scaleY, x, -y);

        // as we have the new matrix, we now refresh the data-view
        viewPortHandler.refresh(matrix, this, true);

        // update the offsets
        prepareOffsets();

        // redraw the chart
        postInvalidate();

    }

    /**
     * Sets the maximum zoom factor allowed
     */
    public void setVisibleXRangeMaximum(float value) {
        // The scale is xRange divided by value. Example: xRange 120 and value 30 give a maximum
        // scale of 4, at which 30 x-units fill the width. xRange must already come from
        // calcMinMax.
        float xScale = xRange / value;
        viewPortHandler.setMaximumScaleX(xScale);
    }

    /**
     * Sets the minimum zoom factor allowed
     */
    public void setVisibleXRangeMinimum(float value) {
        // Example: xRange 120 and value 240 give a minimum scale of 0.5.
        float xScale = xRange / value;
        viewPortHandler.setMinimumScaleX(xScale);

    }

    public void setGridBackgroundColor(int color) {
        gridPaint.setColor(color);
    }

    /**
     * Set this to true to allow dragging. Default: true
     *
     * @param enabled
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /**
     * Returns true if dragging is enabled for the chart, false otherwise.
     *
     * @return
     */
    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Enables or disables scaling on both axis.
     *
     * @param enabled
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
        this.scaleYEnabled = enabled;
    }

    /**
     * Enables or disables scaling on the x-axis.
     *
     * @param enabled
     */
    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    /**
     * Enables or disables scaling on the y-axis.
     *
     * @param enabled
     */
    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    /**
     * Set this to true to enable zooming in by double-tap on the chart, false
     * to disable zooming by double-tap. Default: enabled
     *
     * @param enabled
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    /**
     * @param enabled
     */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        // The width is given in dp and converted to pixels.
        borderPaint.setStrokeWidth(Utils2.dpToPx(width));
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    /**
     * Returns the x-index and the y-pixel for the given touch location, or null if the
     * location lies outside the x-range.
     *
     * @param x
     * @param y
     * @return
     */

    public Sample getValuesByTouchPoint(float x, float y) {

        // Only x is converted, so the returned Sample carries the y argument as a pixel. Values up
        // to 2.5 % of xRange beyond either end still count: with xRange 200, -5 to 205 is
        // accepted.
        if (noData || data == null) return null;

        float[] pts = new float[2];
        pts[0] = x;
        leftTransformer.fromPixels(pts);

        // check if out of bounds

        double valueToCheck = pts[0];

        double deltaValue = xRange * 0.025;
        if (valueToCheck < -deltaValue || valueToCheck > xRange + deltaValue)
            return null;

        int xValue = getXIndexForValue((float) valueToCheck);
        // The nearest index is capped at the highest visible index.
        if (xValue > getHighestVisibleXIndex()) {
            xValue = getHighestVisibleXIndex();
        }
        // For draw order 202, the index is kept below the last visibleOffset entries.
        if (data.getDataSet().getDrawOrder() == 202 &&
                xValue >= getXValCount() - ((CandleDataSet) getData().getDataSet()).visibleOffset) {
            xValue = getXValCount() - ((CandleDataSet) getData().getDataSet()).visibleOffset - 1;
        }
        // Draw orders 208 and 209 keep the index between 1 and count - 2. Example: 50 values allow
        // 1 to 48, so the first and last entries are never returned.
        if (data.getDataSet().getDrawOrder() == 208) {
            if (xValue >= getXValCount() - 1) {
                xValue = getXValCount() - 2;
            }
            if (xValue < 1) {
                xValue = 1;
            }
        }
        if (data.getDataSet().getDrawOrder() == 209) {
            if (xValue >= getXValCount() - 1) {
                xValue = getXValCount() - 2;
            }
            if (xValue < 1) {
                xValue = 1;
            }
        }
        return new Sample(xValue, y);

    }


    /**
     * Touches above height × barSpace minus 10 dp return -1. Example: a height of 1000 and a
     * barSpace of 0.73 accept y from about 730 minus 10 dp downward. The renderer must be a
     * CandleStickRenderer. Only a MaCandleRenderer aux renderer yields a marker index.
     */
    public int getIndexByTouchPoint(float x, float y) {

        if (noData || data == null) {
            return -1;
        }
        float[] pts = new float[]{x, y};
        if (pts[1] < getHeight() * getData().getDataSet().barSpace - Utils2.dpToPx(10)) {
            return -1;
        }
        leftTransformer.fromPixels(pts);

        // check if out of bounds
        double valueToCheck = pts[0];
        double deltaValue = xRange * 0.025;
        if (valueToCheck < -deltaValue || valueToCheck > xRange + deltaValue)
            return -1;

        if (((CandleStickRenderer) renderer).getAuxRenderer() instanceof MaCandleRenderer) {
            return getClosestHighlightIndex(((MaCandleRenderer) ((CandleStickRenderer) renderer).getAuxRenderer()).getMarkers(), (float) valueToCheck);
        } else {
            return -1;
        }
    }

    /**
     * Each marker's timestamp is turned into a float and given the close value interpolated at
     * that x, or null when no usable point is found.
     */
    public void computeMarkerPositions(ArrayList<ChartGroup> markers) {
        for (int i = 0; i < markers.size(); i++) {
            ChartGroup marker = markers.get(i);
            marker.values = interpolatePoint(findNearestPoints(marker.timestamp), new float[]{marker.timestamp, 0.0f});
        }
    }

    /**
     * Returns the point for the given x from one point {x, y} or two neighbouring points
     * {x0, y0, x1, y1}; null if there is no usable point.
     */
    public float[] interpolatePoint(float[] points, float[] target) {
        if (points == null) {
            return null;
        }
        if (points.length == 2) {
            if (points[1] == Float.MIN_VALUE) {
                return null;
            }
            return new float[]{points[0], points[1]};
        }
        if (points[1] == Float.MIN_VALUE) {
            return null;
        }
        target[1] = (target[0] - points[0]) * (points[3] - points[1]) / (points[2] - points[0]) + points[1];
        return new float[]{target[0], target[1]};
    }

    /**
     * Binary search for the marker closest to the given x-value; -1 if there are no markers.
     */
    public int getClosestHighlightIndex(ArrayList<ChartGroup> markers, float value) {
        if (markers == null || markers.size() == 0) {
            return -1;
        }
        int high = markers.size() - 1;
        int low = 0;
        int mid = -1;
        boolean movedLeft = false;
        while (low <= high) {
            mid = (high + low) / 2;
            if (value == markers.get(mid).timestamp) {
                while (mid > 0 && markers.get(mid - 1).timestamp == value) {
                    mid--;
                }
                return mid;
            }
            if (value > markers.get(mid).timestamp) {
                low = mid + 1;
                movedLeft = false;
            } else {
                high = mid - 1;
                movedLeft = true;
            }
        }
        long midValue = markers.get(mid).timestamp;
        int neighbour;
        if (movedLeft) {
            if (mid > 0) {
                neighbour = mid - 1;
                if (value - markers.get(neighbour).timestamp < midValue - value) {
                    return neighbour;
                }
            }
        } else if (mid < markers.size() - 1) {
            neighbour = mid + 1;
            if (markers.get(neighbour).timestamp - value < value - midValue) {
                return neighbour;
            }
        }
        return mid;
    }

    /**
     * Returns {x, close} of the entry at the given x-value, or {x0, close0, x1, close1} of the
     * two entries around it; null if the value lies behind the last entry.
     */
    public float[] findNearestPoints(float value) {
        ArrayList yVals = (ArrayList) data.getDataSet().getEntries();
        List entries = data.getEntries();
        int high = entries.size() - 1;
        int low = 0;
        boolean movedLeft = false;
        int mid = -1;
        while (low <= high) {
            mid = (high + low) / 2;
            if (value == ((DataPoint) entries.get(mid)).value) {
                while (mid > 0 && ((DataPoint) entries.get(mid - 1)).value == value) {
                    mid--;
                }
                return new float[]{((DataPoint) entries.get(mid)).value, ((CandleEntry) yVals.get(mid)).getClose()};
            }
            if (value > ((DataPoint) entries.get(mid)).value) {
                low = mid + 1;
                movedLeft = false;
                continue;
            }
            high = mid - 1;
            movedLeft = true;
        }
        if (movedLeft) {
            if (mid > 0) {
                float[] points = new float[4];
                int previous = mid - 1;
                points[0] = ((DataPoint) entries.get(previous)).value;
                points[1] = ((CandleEntry) yVals.get(previous)).getClose();
                points[2] = ((DataPoint) entries.get(mid)).value;
                points[3] = ((CandleEntry) yVals.get(mid)).getClose();
                return points;
            }
        } else {
            if (mid < entries.size() - 1) {
                float[] points = new float[4];
                points[0] = ((DataPoint) entries.get(mid)).value;
                points[1] = ((CandleEntry) yVals.get(mid)).getClose();
                int next = mid + 1;
                points[2] = ((DataPoint) entries.get(next)).value;
                points[3] = ((CandleEntry) yVals.get(next)).getClose();
                return points;
            }
            if (mid == entries.size() - 1) {
                return null;
            }
        }
        return new float[]{((DataPoint) entries.get(mid)).value, ((CandleEntry) yVals.get(mid)).getClose()};
    }

    /**
     * Binary search for the index of the entry closest to the given x-value.
     */
    public int getXIndexForValue(float value) {
        int high = data.getEntries().size() - 1;
        int low = 0;
        int mid = -1;
        boolean movedLeft = false;
        while (low <= high) {
            mid = (high + low) / 2;
            if (value == data.getEntries().get(mid).value) {
                while (mid > 0 && data.getEntries().get(mid - 1).value == value) {
                    mid--;
                }
                return mid;
            }
            if (value > data.getEntries().get(mid).value) {
                low = mid + 1;
                movedLeft = false;
            } else {
                high = mid - 1;
                movedLeft = true;
            }
        }
        float midValue = 0.0f;
        // The guard keeps midValue at 0 when the search never ran on an empty list.
        if (mid < data.getEntries().size() && mid >= 0) {
            midValue = data.getEntries().get(mid).value;
        }
        int neighbour;
        if (movedLeft) {
            if (mid > 0) {
                List entries = data.getEntries();
                neighbour = mid - 1;
                if (value - ((DataPoint) entries.get(neighbour)).value < midValue - value) {
                    return neighbour;
                }
            }
        } else if (mid < data.getEntries().size() - 1) {
            List entries = data.getEntries();
            neighbour = mid + 1;
            if (((DataPoint) entries.get(neighbour)).value - value < value - midValue) {
                return neighbour;
            }
        }
        return mid;
    }

    @Override
    public void reset() {
        super.reset();
        autoScaleLastLowestVisibleXIndex = null;
        autoScaleLastHighestVisibleXIndex = null;
        ChartTouchListener listener = (ChartTouchListener) touchListener;
        listener.dragging = false;
        listener.stopDeceleration();
        setDragOffsetX(0.0f);
        if (pointView != null) {
            pointView.hide();
        }
        if (starView != null) {
            starView.hide();
        }
        if (starViews != null) {
            starViews.stopDrawing();
        }
        listener.resetState();
    }

    public AbstractStyledDataSet<? extends Entry> getDataSetByTouchPoint(float x, float y) {
        // Returns the single data set whenever the touch lies within the tolerated x-range, and
        // null otherwise.
        if (getValuesByTouchPoint(x, y) != null) {
            return data.getDataSet();
        }
        return null;
    }

    /**
     * Returns the lowest x-index (value on the x-axis) that is still visible on
     * the chart.
     *
     * @return
     */
    @Override
    public int getLowestVisibleXIndex() {

        float[] pts = new float[]{
                viewPortHandler.getMinPixelX(),
                viewPortHandler.getPixelY()
        };
        getTransformer(YAxis.AxisDependency.LEFT).fromPixels(pts);
        // The left edge is converted to an x-value. Non-positive values give 0, and others are
        // truncated plus one: 3.2 gives 4, and so does 3.0.
        return (pts[0] <= 0) ? 0 : (int) (pts[0] + 1);
    }

    /**
     * Returns the highest x-index (value on the x-axis) that is still visible on the chart.
     */
    @Override
    public int getHighestVisibleXIndex() {
        float[] pts = new float[]{
                viewPortHandler.getMaxPixelX(),
                viewPortHandler.getPixelY()
        };

        getTransformer(YAxis.AxisDependency.LEFT).fromPixels(pts);
        // The right edge's x-value is rounded to the nearest whole number and capped at entryCount
        // - 1. Example: 41.6 rounds to 42, which becomes 39 with 40 entries. Negative values are
        // not raised.
        pts[0] = Utils2.roundToDigits(pts[0], 0);
        return pts[0] >= data.getEntryCount() ? data.getEntryCount() - 1 : (int) pts[0];
    }

    /**
     * returns the current x-scale factor
     */
    @Override
    public float getScaleX() {
        // Returns 1 while no viewport handler exists.
        if (viewPortHandler == null)
            return 1f;
        else
            return viewPortHandler.getScaleX();
    }

    /**
     * returns the current y-scale factor
     */
    @Override
    public float getScaleY() {
        if (viewPortHandler == null)
            return 1f;
        else
            return viewPortHandler.getScaleY();
    }


    public boolean isViewportLimited() {
        return this.viewPortHandler.isLimited();
    }

    /**
     * Returns the left y-axis object.
     *
     * @return
     */
    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * Returns the right y-axis object.
     *
     * @return
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Returns the y-axis object to the corresponding AxisDependency.
     *
     * @param axis
     * @return
     */
    public YAxis getAxis(YAxis.AxisDependency axis) {
        // Any dependency other than LEFT returns the right axis.
        if (axis == YAxis.AxisDependency.LEFT)
            return axisLeft;
        else
            return axisRight;
    }

    /** true if either y-axis is enabled */
    public boolean isAnyAxisEnabled() {
        return axisLeft.isEnabled() || axisRight.isEnabled();
    }

    public boolean isAxisEnabled(YAxis.AxisDependency axis) {
        return getAxis(axis).isEnabled();
    }

    public boolean isInverted(YAxis.AxisDependency axis) {
        return getAxis(axis).isInverted();
    }

    /**
     * Returns the object representing all x-labels.
     *
     * @return
     */
    public XAxis getXAxis() {
        return xAxis;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoomEnabled = enabled;
    }

    /**
     * Returns true if pinch-zoom is enabled, false if not
     *
     * @return
     */
    public boolean isPinchZoomEnabled() {
        return pinchZoomEnabled;
    }

    /**
     * Sets the drag offset on the x-axis, limited to half of the view width.
     *
     * @param offset
     */
    public void setDragOffsetX(float offset) {
        // The cap is half the width in integer division, with no lower limit. Example: a width of
        // 1081 caps the offset at 540.
        offset = offset > getWidth() / 2 ? getWidth() / 2 : offset;
        viewPortHandler.setDragOffsetX(offset);
    }

    /**
     * Sets the drag offset on the y-axis.
     *
     * @param offset
     */
    public void setDragOffsetY(float offset) {
        viewPortHandler.setDragOffsetY(offset);
    }


    public boolean isFullyZoomedOut() {
        return viewPortHandler.isFullyZoomedOut();
    }

    public XAxisRenderer getRendererXAxis() {
        return rendererXAxis;
    }

    /**
     * Sets a custom XAxisRenderer and overrides the existing (default) one.
     *
     * @param xAxisRenderer
     */
    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        this.rendererXAxis = xAxisRenderer;
    }

    /**
     * Returns the renderer object responsible for rendering / drawing the left
     * YAxis labels, grid lines and axis line.
     *
     * @return
     */
    public AxisRenderer getRendererLeftYAxis() {
        return rendererLeftYAxis;
    }

    /**
     * Sets a custom axis renderer for the left axis and overwrites the existing one.
     *
     * @param rendererLeftYAxis
     */
    public void setRendererLeftYAxis(AxisRenderer rendererLeftYAxis) {
        this.rendererLeftYAxis = rendererLeftYAxis;
    }

    /**
     * Returns the renderer object responsible for rendering / drawing the right
     * YAxis labels, grid lines and axis line.
     *
     * @return
     */
    public AxisRenderer getRendererRightYAxis() {
        return rendererRightYAxis;
    }

    /**
     * Sets a custom axis renderer for the right axis and overwrites the existing one.
     *
     * @param rendererRightYAxis
     */
    public void setRendererRightYAxis(AxisRenderer rendererRightYAxis) {
        this.rendererRightYAxis = rendererRightYAxis;
    }

    @Override
    public float getYChartMax() {
        // Both axes count, whether enabled or not.
        return Math.max(axisLeft.max, axisRight.max);
    }

    @Override
    public float getYChartMin() {
        return Math.min(axisLeft.min, axisRight.min);
    }

    /**
     * Returns true if either the left or the right or both axes are inverted.
     *
     * @return
     */
    public boolean isAnyAxisInverted() {

        if (axisLeft.isInverted())
            return true;
        else if (axisRight.isInverted())
            return true;
        else
            return false;
    }

    /**
     * When off, onDraw stops recalculating on pans, and calcMinMax keeps the data's existing min
     * and max.
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        this.autoScaleMinMaxEnabled = enabled;
    }

}
