package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alnobex.corechart.animation.AnimationPhase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.ChartData;
import com.alnobex.corechart.data.ChartDataSet;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.gesture.ChartGestureListener;
import com.alnobex.corechart.gesture.GestureListenerBase;
import com.alnobex.corechart.gesture.LoadMoreListener;
import com.alnobex.corechart.gesture.TimeDetailListener;
import com.alnobex.corechart.renderer3.ChartDataRenderer;
import com.alnobex.corechart.utils.DecimalValueFormatter;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ValueFormatter;
import com.alnobex.corechart.utils.ValueLabel;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Base of the charts: a view group holding the data, the view port, the data renderer and the
 * touch listener, the highlights and the hints shown while the chart is pulled at either end.
 * Overlay views (star and point markers) are its children and fill it.
 */
public abstract class Chart<T extends ChartData<? extends ChartDataSet<? extends Entry>>> extends ViewGroup {

    /** the data shown; null until setData */
    protected T data;

    /** true while there is no data to draw */
    protected boolean noData = true;

    protected ViewPortHandler viewPortHandler;
    protected AnimationPhase animationPhase;
    protected ChartDataRenderer renderer;
    protected GestureListenerBase<?> touchListener;
    protected boolean touchEnabled = true;

    /** x range of the data: first and last x value and their distance */
    protected float minX = 0f;
    protected float maxX = 0f;
    protected float xRange = 1f;

    /** the view's bounds, for the axes to measure against */
    protected RectF chartBounds = new RectF();

    /** highlights set by the app (e.g. the last point of a time-share chart); never null */
    protected Sample[] mHighlights = new Sample[0];
    /** highlights from touch */
    protected Sample[] touchHighlights;
    /** highlight of the index chosen by a tap */
    protected Sample[] subHighlights;
    /** index chosen by a tap, -1 for none */
    public int highlightIndex = -1;

    /** views whose touch interception is switched off while the chart is dragged */
    public ViewGroup[] parentViews;

    /** pull past the first entry to load older data */
    public boolean loadMoreEnabled = false;
    /** pull past the last entry to show the drag hint */
    public boolean dragHintEnabled = false;
    /** room in pixels the content moves for the drag hint */
    public float dragHintOffset = Utils2.dpToPx(60);
    /** draw the value of the touched entry */
    public boolean drawHighlight = true;
    /** limit the y label width to the widest label */
    public boolean labelWidthLimited = false;

    /** the widest a label may be while labelWidthLimited is on, in px */
    public float labelMaxWidth;

    /** clear the touch highlight when the finger is lifted */
    protected boolean touchUpClear = true;
    private boolean highlightDragEnabled = true;
    private boolean swipeEnabled = true;
    private boolean dragDecelerationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;

    private ValueLabel dragHint;
    private ValueLabel loadHint;

    private ChartGestureListener gestureListener;
    private LoadMoreListener loadMoreListener;
    private TimeDetailListener timeMoreDetailListener;

    private ValueFormatter defaultFormatter = new DecimalValueFormatter(1);

    private String noDataText = "";
    private Paint infoPaint;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets up the view port and paints; subclasses add axes, renderers and the touch listener.
     */
    protected void init() {
        setWillNotDraw(false);
        Utils2.init(getContext());
        animationPhase = new AnimationPhase();
        viewPortHandler = new ViewPortHandler();
        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(Utils2.dpToPx(12f));
    }

    /**
     * Sets the data, lays the chart out for it and redraws.
     */
    public void setData(T data) {
        this.data = data;
        if (data == null) {
            noData = true;
            invalidate();
            return;
        }
        noData = false;
        calcDefaultFormatter();
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return data;
    }

    /**
     * Picks the decimals of the default formatter from the size of the data: a y range under 2
     * gets 2 decimals, under 100 one, else none.
     */
    protected void calcDefaultFormatter() {
        if (data == null || data.getDataSet() == null)
            return;
        float range = Math.abs(data.getDataSet().getYMax() - data.getDataSet().getYMin());
        if (range == 0f)
            range = Math.abs(data.getDataSet().getYMax());
        int digits;
        if (range < 2f)
            digits = 2;
        else if (range < 100f)
            digits = 1;
        else
            digits = 0;
        defaultFormatter = new DecimalValueFormatter(digits);
    }

    public ValueFormatter getDefaultValueFormatter() {
        return defaultFormatter;
    }

    /**
     * Removes the data and highlights and redraws.
     */
    public void clear() {
        data = null;
        noData = true;
        mHighlights = new Sample[0];
        touchHighlights = null;
        subHighlights = null;
        highlightIndex = -1;
        invalidate();
    }

    /**
     * Clears the highlights, hints and touch state; the data stays.
     */
    public void reset() {
        mHighlights = new Sample[0];
        touchHighlights = null;
        subHighlights = null;
        highlightIndex = -1;
        dragHint = null;
        loadHint = null;
    }

    /** recomputes the ranges and offsets after the data changed */
    public abstract void notifyDataSetChanged();

    /** lays out the content rect inside the offsets */
    public abstract void prepareOffsets();

    public abstract MatrixHelper getTransformer(YAxis.AxisDependency which);

    public abstract float getYChartMax();

    public abstract float getYChartMin();

    public abstract int getLowestVisibleXIndex();

    public abstract int getHighestVisibleXIndex();

    public float getXChartMax() {
        return maxX;
    }

    public float getXChartMin() {
        return minX;
    }

    public float getXRange() {
        return xRange;
    }

    /** number of x values of the data */
    public int getXValCount() {
        if (data == null)
            return 0;
        return data.getEntryCount();
    }

    public RectF getContentRect() {
        return viewPortHandler.getContentRect();
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public AnimationPhase getAnimationPhase() {
        return animationPhase;
    }

    public ChartDataRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ChartDataRenderer renderer) {
        this.renderer = renderer;
    }

    public GestureListenerBase<?> getmChartTouchListener() {
        return touchListener;
    }

    /* ----------------------------- highlights ----------------------------- */

    /**
     * Sets the highlights the app wants drawn (e.g. the latest point); null clears them.
     */
    public void setmIndicesToHightlight(Sample[] highlights) {
        mHighlights = highlights == null ? new Sample[0] : highlights;
        invalidate();
    }

    /**
     * Sets the highlight from touch; null clears it and tells the listeners.
     */
    public void setHighlight(Sample highlight) {
        if (highlight == null) {
            touchHighlights = null;
            if (timeMoreDetailListener != null) {
                timeMoreDetailListener.onTimeDetail(false, -1, 0);
            }
        } else {
            touchHighlights = new Sample[]{highlight};
        }
        invalidate();
    }

    /**
     * Highlights the entry at the index chosen by a tap; -1 clears it.
     */
    public void setHighlight(int index) {
        highlightIndex = index;
        if (index < 0) {
            subHighlights = null;
        } else {
            subHighlights = new Sample[]{new Sample(index, 0f)};
        }
        invalidate();
    }

    /** true while a touch highlight is shown */
    public boolean hasHighlights() {
        return touchHighlights != null && touchHighlights.length > 0 && touchHighlights[0] != null;
    }

    public boolean hasHighlight() {
        return hasHighlights();
    }

    /** true while a touch highlight is shown and the chart clears it on every tap */
    public boolean hasValueHighlight() {
        return touchUpClear && hasHighlights();
    }

    public Sample[] getHighlighted() {
        return touchHighlights;
    }

    /** clear the touch highlight when the finger is lifted */
    public void setmTouchUpClear(boolean clear) {
        touchUpClear = clear;
    }

    public boolean isHighlightDragEnabled() {
        return highlightDragEnabled;
    }

    public void setHighlightDragEnabled(boolean enabled) {
        highlightDragEnabled = enabled;
    }

    /* ------------------------------- gestures ------------------------------ */

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean getTouchEnabled() {
        return touchEnabled;
    }

    /** dragging moves the content */
    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** a released drag keeps moving */
    public boolean canFling() {
        return dragDecelerationEnabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        dragDecelerationEnabled = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /** friction of the fling per frame, 0 (stops at once) to just under 1 */
    public void setDragDecelerationFrictionCoef(float coef) {
        if (coef < 0f)
            coef = 0f;
        if (coef >= 1f)
            coef = 0.999f;
        dragDecelerationFrictionCoef = coef;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** a gesture (drag, zoom, highlight) starts */
    public void beginGesture() {
        viewPortHandler.setScrolling(true);
        if (parentViews != null) {
            for (ViewGroup parent : parentViews) {
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /** the finger is lifted */
    public void endGesture() {
        viewPortHandler.setScrolling(false);
        if (touchUpClear && hasHighlights()) {
            setHighlight((Sample) null);
        }
    }

    /**
     * Lays the chart out again after a zoom or fling and redraws.
     */
    public void updateChart() {
        if (noData)
            return;
        prepareOffsets();
        invalidate();
    }

    /** lays the chart out again for its current data and redraws */
    public void refreshLayout() {
        if (data != null) {
            notifyDataSetChanged();
        }
        requestLayout();
        invalidate();
    }

    public ChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setOnChartGestureListener(ChartGestureListener l) {
        gestureListener = l;
    }

    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(LoadMoreListener l) {
        loadMoreListener = l;
    }

    public TimeDetailListener getTimeMoreDetailListener() {
        return timeMoreDetailListener;
    }

    public void setTimeMoreDetailListener(TimeDetailListener l) {
        timeMoreDetailListener = l;
    }

    /* --------------------------------- hints -------------------------------- */

    /** hint shown at the right end while the content is pulled left; null hides it */
    public void setDragHint(ValueLabel hint) {
        dragHint = hint;
        invalidate();
    }

    /** hint shown at the left end while the content is pulled right to load; null hides it */
    public void setLoadHint(ValueLabel hint) {
        loadHint = hint;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /* --------------------------------- view --------------------------------- */

    @Override
    protected void onDraw(Canvas canvas) {
        if (noData && noDataText != null && noDataText.length() > 0) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
        }
    }

    /**
     * Draws the children (marker views) and then the hints over everything.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (noData || renderer == null)
            return;
        if (loadHint != null) {
            renderer.drawMarkerText(canvas, loadHint);
        }
        if (dragHint != null) {
            renderer.drawMarkerIcon(canvas, dragHint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = (int) Utils2.dpToPx(50f);
        setMeasuredDimension(
                Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * The view port takes the new size; the offsets are laid out again for the data.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            viewPortHandler.setChartDimens(w, h);
            chartBounds.set(0, 0, w, h);
            if (data != null) {
                notifyDataSetChanged();
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
